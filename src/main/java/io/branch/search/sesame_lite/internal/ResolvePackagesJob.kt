/*
 * Looks up which packages handle the system settings screen and contact viewing, and stores them
 * on the shared holder.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings
import io.branch.search.sesame_lite.SesameLiteLogger
import app.search11.RankerHolder
import app.dispatch5.ContactFallback

class ResolvePackagesJob(private val holder: ContactFallback) {

    fun run() {
        try {
            val startLogger = RankerHolder.ranker
            if (startLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                startLogger.writer.debug(
                    "SSML-Pkgs",
                    "Starting pkgs: SETTINGS=${holder.settingsPackage}, CONTACTS=${holder.contactsPackage}"
                )
            }

            // The first activity that resolves Settings.ACTION_SETTINGS wins. If nothing resolves,
            // the previously stored package stays.
            holder.settingsPackage = holder.context.packageManager.queryIntentActivities(
                Intent(Settings.ACTION_SETTINGS),
                PackageManager.MATCH_DEFAULT_ONLY
            ).firstOrNull()?.activityInfo?.packageName ?: holder.settingsPackage

            // The lookup URI is built from a placeholder id and key only so the system can resolve
            // which app handles viewing a contact. Resolution matches intent filters, so no such
            // contact needs to exist.
            holder.contactsPackage = holder.context.packageManager.queryIntentActivities(
                Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(1, "fakeLookupKey")),
                PackageManager.MATCH_DEFAULT_ONLY
            ).firstOrNull()?.activityInfo?.packageName ?: holder.contactsPackage

            val foundLogger = RankerHolder.ranker
            if (foundLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                foundLogger.writer.debug(
                    "SSML-Pkgs",
                    "Found pkgs: SETTINGS=${holder.settingsPackage}, CONTACTS=${holder.contactsPackage}"
                )
            }

        } catch (t: Throwable) {
            // A failure is logged at warn level with its message only. Any package assigned before
            // the failure is kept on the holder.
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                logger.writer.warn("SSML-Pkgs", t.message.toString())
            }
        }
    }
}
