/*
 * Finds which installed apps handle the system settings screen and contact views, and writes their
 * package names back into the shared SesameConfig. Each lookup asks PackageManager for
 * default-matching activities and takes the first match's package name. When nothing resolves, the
 * previous value is kept. Debug logs come before and after the lookups, and any throwable is
 * caught and logged as a warning, so run never throws.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import app.search11.RankerHolder
import sesamecore.SesameConfig
import sesamelog.LoggerConfig

internal class PackageResolveJob(private val pkgState: SesameConfig) {

    fun run() {
        try {
            val logger: LoggerConfig = RankerHolder.ranker
            // The check compares enum ordinals, so the declared order of Level decides which
            // configured levels let this message through.
            if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Pkgs", "Starting pkgs: SETTINGS=${pkgState.settingsPackage}, CONTACTS=${pkgState.contactsPackage}")
            }

            // Default settings app, falling back to the current value
            pkgState.settingsPackage = pkgState.context.packageManager.queryIntentActivities(
                Intent(Settings.ACTION_SETTINGS),
                PackageManager.MATCH_DEFAULT_ONLY
            ).firstOrNull()?.activityInfo?.packageName ?: pkgState.settingsPackage

            // Default contacts app, found through a contact lookup view intent
            val uri = ContactsContract.Contacts.getLookupUri(1, "fakeLookupKey")
            // The lookup URI is only used to match handlers, so the contact it names does not need
            // to exist.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            pkgState.contactsPackage = pkgState.context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            ).firstOrNull()?.activityInfo?.packageName ?: pkgState.contactsPackage

            val foundLogger: LoggerConfig = RankerHolder.ranker
            if (foundLogger.level.ordinal >= Level.DEBUG.ordinal) {
                foundLogger.writer.debug("SSML-Pkgs", "Found pkgs: SETTINGS=${pkgState.settingsPackage}, CONTACTS=${pkgState.contactsPackage}")
            }
        } catch (e: Throwable) {
            val logger: LoggerConfig = RankerHolder.ranker
            if (logger.level.ordinal >= Level.WARN.ordinal) {
                logger.writer.warn("SSML-Pkgs", e.message.toString())
            }
        }
    }
}
