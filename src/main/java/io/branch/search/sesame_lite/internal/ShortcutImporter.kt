/*
 * Converts a package's enabled shortcuts into store entities and, inside one store transaction,
 * merges them with the stored shortcut rows for that package and user. Default aliases are written
 * only when the package has an active default app-component entity; the cached links and aliases
 * for the package are then refreshed. run builds the entities and must be called to do any of
 * this.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.UserHandle

import constants.ShortcutTypes
import app.booking.ItemComparator
import helpers.encodeIntent
import helpers.encodeLink
import helpers.inTransaction
import helpers.storeAliases
import io.branch.search.sesame_lite.R
import io.objectbox.query.QueryBuilder.StringOrder

/**
 * Turns the enabled shortcuts of a package into entities and syncs them with the store in one transaction.
 */
internal class ShortcutImporter(
        private val importers: DataImporters,
        private val handle: UserHandle,
        private val shortcuts: List<ShortcutInfo>,
        private val packageName: String
) {
    companion object {
        /**
         * Expects to run inside a store transaction, as run does, so the lookup, merge and writes
         * see one consistent state.
         */
        fun syncPackageShortcuts(
                importers: DataImporters,
                entities: List<ShortcutEntity>,
                packageName: String,
                handle: UserHandle,
                userSerial: Long
        ) {
            // Existing rows are matched on the serial derived from handle, while the
            // default-entity lookup below uses the userSerial argument.
            val existing = importers.store.shortcutBox.query()
                    .equal(ShortcutEntity_.packageName, packageName, StringOrder.CASE_SENSITIVE)
                    .equal(ShortcutEntity_.userSerial, importers.userManager.getSerialNumberForUser(handle))
                    .equal(ShortcutEntity_.type, ShortcutTypes.SHORTCUT, StringOrder.CASE_SENSITIVE)
                    .build().use { it.find() }

            // toPut is whatever mergeShortcuts returns for the new and existing rows; it alone is
            // what gets put.
            val toPut = importers.mergeShortcuts(entities, existing)

            // Without an active default app-component entity for the package, the method returns
            // here: nothing is written and no cache is refreshed.
            val pkgShortcut = importers.store.shortcutBox.query()
                    .equal(ShortcutEntity_.packageName, packageName, StringOrder.CASE_SENSITIVE)
                    .equal(ShortcutEntity_.userSerial, userSerial)
                    .equal(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)
                    .equal(ShortcutEntity_.isDefault, true)
                    .equal(ShortcutEntity_.deactivatedOn, -1L)
                    .build().use { it.findFirst() } ?: return

            // Each alias label joins the package's default display name and the shortcut's name
            // through matchDisplayFormat, so package "Mail" and shortcut "Compose" both feed one
            // label.
            val defaultAliases = entities.flatMap { shortcut ->
                SearchAlias.of(
                        shortcut.componentName,
                        SearchAlias.DEFAULT_FLAGS,
                        importers.localizedFormat(
                                R.string.matchDisplayFormat,
                                pkgShortcut.displayName,
                                shortcut.displayName
                        )
                ).toList()
            }

            // When both lists are empty, the write is skipped, but the caches are still refreshed.
            if (toPut.isNotEmpty() || entities.isNotEmpty()) {
                importers.store.shortcutBox.put(toPut)
                storeAliases(importers.store.aliasBox, defaultAliases)
            }
            importers.updateCachedLinks(packageName)
            importers.updateCachedAliases(null, packageName)
        }
    }

    fun run() {
        val userSerial = importers.userManager.getSerialNumberForUser(handle)

        // Index 0 is the first shortcut by rank (lowest first); if that one is disabled it is
        // dropped, and then no entity gets isDefault.
        val entities = shortcuts.sortedWith(ItemComparator(5))
                .mapIndexedNotNull { index, shortcutInfo ->
                    if (!shortcutInfo.isEnabled) return@mapIndexedNotNull null

                    val isTop = index == 0
                    val shortcutPackage = shortcutInfo.`package`
                    // The short label is preferred; when both labels are null, the !! throws and
                    // stops the import.
                    val shortcutLabel = (shortcutInfo.shortLabel ?: shortcutInfo.longLabel!!).toString()
                    // The serial comes from the shortcut's own user, not from handle.
                    val shortcutUserSerial = importers.userManager.getSerialNumberForUser(shortcutInfo.userHandle)
                    val shortcutUserSerialString = shortcutUserSerial.toString()
                    // The !! throws for a shortcut without an activity.
                    val shortcutComponent = shortcutInfo.activity!!.flattenToShortString()
                    val shortcutType = ShortcutTypes.SHORTCUT
                    val shortcutLink = Uri.Builder().scheme("disco")
                            .authority(shortcutPackage)
                            .appendPath(shortcutUserSerialString)
                            .appendEncodedPath(shortcutType)
                            .appendPath(shortcutComponent)
                            .appendPath(shortcutInfo.id)
                            .build().toString()


                    // The launcher deep-shortcut intent carries the shortcut id as an extra and is
                    // stored encoded as the picker URI.
                    val intentInfo = Intent(Intent.ACTION_MAIN)
                            .addCategory("com.android.launcher3.DEEP_SHORTCUT")
                            .setComponent(shortcutInfo.activity)
                            .setPackage(shortcutInfo.`package`)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            .putExtra("shortcut_id", shortcutInfo.id)

                    // With package "com.example", id "compose" and serial 0, this yields
                    // "deepShortcutIcon:com.example/compose#0".
                    val iconInfo = Uri.Builder().scheme("deepShortcutIcon")
                            .encodedOpaquePart(ComponentName(shortcutInfo.`package`, shortcutInfo.id).flattenToShortString())
                            .encodedFragment(shortcutUserSerialString)
                            .build()


                    // The pinned, dynamic and rank values are stored as strings, with the rank in
                    // base 10.
                    ShortcutEntity(
                            shortcutLink = shortcutLink,
                            shortcutUri = encodeLink(shortcutLink),
                            iconUri = iconInfo.toString(),
                            groupId = shortcutPackage,
                            type = shortcutType,
                            userSerial = shortcutUserSerial,
                            packageName = shortcutPackage,
                            component = shortcutComponent,
                            isDefault = isTop,
                            displayName = shortcutLabel,
                            pickerUri = encodeIntent(intentInfo),
                            shortcutId = shortcutInfo.id,
                            isPinned = shortcutInfo.isPinned.toString(),
                            isDynamic = shortcutInfo.isDynamic.toString(),
                            rank = shortcutInfo.rank.toString(10)
                    )
                }

        // The sync runs in one transaction, so its query, merge and puts are applied together.
        importers.store.boxStore.inTransaction {
            syncPackageShortcuts(importers, entities, packageName, handle, userSerial)
        }
    }
}
