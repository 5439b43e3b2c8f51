package io.branch.search.sesame_lite.internal

import android.os.UserHandle
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import model.LinkDefaults
import util.runInTransaction

/**
 * Handles the shortcuts that come from a specific package name.
 */
internal class ShortcutRemovalTask(
    private val importers: DataImporters,
    private val packageName: String,
    private val userHandle: UserHandle
) {

    /**
     * Runs the task inside a transaction.
     */
    fun run() {
        // Query, store and cache refresh all run inside one transaction.
        importers.db.store.runInTransaction {
            // Get the app component and Branch link shortcuts previously imported for this package and user
            val shortcuts = importers.db.shortcutBox.query {
                equal(
                    ShortcutEntity_.packageName,
                    packageName,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                // The user is matched by serial number from userManager, not by the handle itself.
                equal(
                    ShortcutEntity_.userSerial,
                    importers.userManager.getSerialNumberForUser(userHandle)
                )
                // Only these two types are selected; other shortcut types for this package and
                // user are left untouched.
                `in`(
                    ShortcutEntity_.type,
                    arrayOf(
                        "app_component",
                        LinkDefaults.SHORTCUT_TYPE
                    ),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }.use { it.find() }

            // Merge the found shortcuts with an empty list and store the result.
            val removedShortcuts = importers.mergeShortcuts(emptyList(), shortcuts)
            // put is skipped when the merge returns nothing.
            if (removedShortcuts.isNotEmpty()) {
                importers.db.shortcutBox.put(removedShortcuts)
            }

            // Update the link & alias caches for this package
            importers.updateCachedLinks(arrayOf(packageName))
            // Only this package's cached links and aliases are refreshed.
            importers.updateCachedAliases(null, arrayOf(packageName))
        }
    }
}
