/*
 * Finds which installed apps handle the system settings screen and contact viewing, storing their
 * package names in the shared PackageState. Each is resolved by querying the package manager for
 * default-matching activities and taking the first match. Any exception stops the lookup and is
 * logged as a warning, not rethrown.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings
import app.search11.RankerHolder
import core.PackageState
import io.branch.search.sesame_lite.SesameLiteLogger

internal class PackageDiscovery constructor(
    private val state: PackageState
) {

    suspend fun run() {
        try {
            logDebug { "Starting pkgs: SETTINGS=${state.settingsPackage}, CONTACTS=${state.contactsPackage}" }

            val settingsIntent = Intent(Settings.ACTION_SETTINGS)
            val settingsPackage = state.context.packageManager
                .queryIntentActivities(
                    settingsIntent, PackageManager.MATCH_DEFAULT_ONLY
                ).firstOrNull()?.activityInfo?.packageName
            // A null lookup leaves the earlier value, so a failed resolution never clears a known
            // package.
            state.settingsPackage = settingsPackage ?: state.settingsPackage

            // the contacts app is resolved through a contact lookup uri
            val contactsDummyIntent = Intent(
                Intent.ACTION_VIEW,
                ContactsContract.Contacts.getLookupUri(
                    1L,
                    "fakeLookupKey"
                )
            )
            val contactsPackage = state.context.packageManager
                .queryIntentActivities(
                    contactsDummyIntent, PackageManager.MATCH_DEFAULT_ONLY
                ).firstOrNull()?.activityInfo?.packageName
            // Settings is written before the contacts query, so if the contacts query throws, the
            // settings result is already kept.
            state.contactsPackage = contactsPackage ?: state.contactsPackage

            logDebug { "Found pkgs: SETTINGS=${state.settingsPackage}, CONTACTS=${state.contactsPackage}" }
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            // Warnings are written only when the logger level's ordinal is at least that of WARN.
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                logger.writer.warn(TAG, t.message.toString())
            }
        }
    }

    private inline fun logDebug(message: () -> String) {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug(TAG, message())
        }
    }

    companion object {
        private const val TAG = "SSML-Pkgs"
    }
}
