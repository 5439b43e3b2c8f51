/*
 * Finds which installed packages handle the system settings screen and contact viewing, and stores
 * them on the ActionFallback. Each earlier value stays when no activity is found.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings
import io.branch.search.sesame_lite.SesameLiteLogger
import app.importer.ActionFallback
import app.search11.RankerHolder

internal class ResolvePkgsTask(
    private val state: ActionFallback
) {

    fun run() {
        try {
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Pkgs", "Starting pkgs: SETTINGS=${state.settingsPackage}, CONTACTS=${state.contactsPackage}")
                }
            }
            // Only activities that match the default category are considered, and the first one
            // wins. An empty result leaves settingsPackage as it was.
            state.settingsPackage = state.context.packageManager.queryIntentActivities(Intent(Settings.ACTION_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY)
                .firstOrNull()?.activityInfo?.packageName ?: state.settingsPackage
            // A lookup URI for contact 1 is built only so the query finds which app answers
            // ACTION_VIEW on a contact.
            state.contactsPackage = state.context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(1, "fakeLookupKey")), PackageManager.MATCH_DEFAULT_ONLY)
                .firstOrNull()?.activityInfo?.packageName ?: state.contactsPackage
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Pkgs", "Found pkgs: SETTINGS=${state.settingsPackage}, CONTACTS=${state.contactsPackage}")
                }
            }
        } catch (error: Throwable) {
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                    // If the error has no message, the text "null" is logged, because toString is
                    // called on the nullable message.
                    logger.writer.warn("SSML-Pkgs", error.message.toString())
                }
            }
        }
    }
}
