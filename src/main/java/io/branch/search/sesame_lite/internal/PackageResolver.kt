/*
 * Looks up which installed packages handle the system settings screen and contact viewing, and
 * stores the results on the shared SettingsPackages container. Each lookup takes the first
 * activity matching its intent with default-only matching. When nothing matches, the previous
 * value is kept. Failures are caught by runCatching and logged as warnings instead of being thrown
 * to the caller.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings
import app.search11.RankerHolder
import app.search11.SettingsPackages
import io.branch.search.sesame_lite.SesameLiteLogger

internal class PackageResolver(private val container: SettingsPackages) {

    suspend fun resolve() = runCatching {
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Pkgs", "Starting pkgs: SETTINGS=${container.settingsPackage}, CONTACTS=${container.contactsPackage}")
            }
        }

        // The elvis fallback means an empty query result leaves the earlier settingsPackage in
        // place rather than clearing it to null.
        container.settingsPackage = container.context.packageManager.queryIntentActivities(Intent(Settings.ACTION_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).firstOrNull()?.activityInfo?.packageName
                ?: container.settingsPackage

        // A view intent on a contact lookup URI resolves to the app that opens contacts. Only the
        // matched activity's package is read here.
        container.contactsPackage = container.context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(1L, "fakeLookupKey")), PackageManager.MATCH_DEFAULT_ONLY).firstOrNull()?.activityInfo?.packageName
                ?: container.contactsPackage

        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Pkgs", "Found pkgs: SETTINGS=${container.settingsPackage}, CONTACTS=${container.contactsPackage}")
            }
        }
    }.onFailure {
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                logger.writer.warn("SSML-Pkgs", it.message.toString())
            }
        }
    }.let { Unit }
}
