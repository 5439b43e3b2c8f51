/*
 * Deletes a package's stored app-component and shortcut-info-link shortcuts for one user, then
 * refreshes that package's cached links and aliases. run wraps the static removeForPackage in a
 * database transaction, so the lookup, write-back and cache refresh all happen inside that one
 * transaction.
 */
package io.branch.search.sesame_lite.internal

import android.os.UserHandle
import app.search11.ShortcutImporter
import io.objectbox.kotlin.inValues
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import app.logging2.ShortcutTypes

internal class PackageShortcutRemover(
    private val service: ShortcutImporter,
    private val packageName: String,
    private val userHandle: UserHandle
) {
    companion object {

        /**
         * Removes the app component shortcuts of the given package for the given user
         * and refreshes the cached data of that package.
         */
        fun removeForPackage(
            service: ShortcutImporter,
            packageName: String,
            userHandle: UserHandle
        ) {
            // Matches the package name case-sensitively and filters by the user's serial number,
            // so other users' entries for the same package are kept.
            val shortcuts: List<ShortcutEntity> = service.databaseLazy.value.shortcutBox.query {
                equal(ShortcutEntity_.packageName, packageName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                equal(ShortcutEntity_.userSerial, service.userManager.getSerialNumberForUser(userHandle))
                // Only these two types are selected; shortcuts of any other type for the package
                // stay in the box.
                inValues(
                    ShortcutEntity_.type,
                    arrayOf("app_component", ShortcutTypes.shortcutInfoLinkType),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }.use { it.find() }

            // Merges an empty new list against the stored shortcuts; whatever comes back is
            // written back only when non-empty.
            val merged = service.mergeShortcuts(emptyList(), shortcuts)
            if (merged.isNotEmpty()) {
                service.databaseLazy.value.shortcutBox.put(merged)
            }

            // Caches are refreshed even when no shortcuts matched.
            service.updateCachedLinks(arrayOf(packageName))
            service.updateCachedAliases(null, arrayOf(packageName))
        }
    }

    /**
     * Executes the removal
     */
    fun run() {
        // Goes through the static helper so other callers can reuse the same steps inside their
        // own transaction.
        service.databaseLazy.value.boxStore.runInTx(
            Runnable { removeForPackage(service, packageName, userHandle) }
        )
    }
}
