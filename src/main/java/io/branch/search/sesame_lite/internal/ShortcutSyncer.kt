/*
 * Syncs one package's launcher shortcuts for one user into the shortcut database. sync sorts the
 * shortcuts by rank and encodes each enabled one as a ShortcutEntity with a link, icon URI and
 * launch intent. It then passes the list to replaceShortcuts inside StoreRetry.runWithRetry.
 * replaceShortcuts merges the new entities with the stored ones, stores them with aliases derived
 * from the package's default component, and refreshes the package's cached links and aliases.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.UserHandle
import app.shortcuts.AliasUpdates
import app.search11.ShortcutImporter
import app.shortcuts.StoreRetry
import importers.idHashOf
import io.branch.search.sesame_lite.R
import io.objectbox.query.QueryBuilder.StringOrder
import app.shortcut.ShortcutTypes

/**
 * This class is responsible for syncing shortcut entries of a user.
 */
internal class ShortcutSyncer constructor(private val importer: ShortcutImporter,
                                          private val userHandle: UserHandle,
                                          private val shortcuts: List<ShortcutInfo>,
                                          private val packageName: String) {
    /**
     * userSerial here belongs to the syncer's userHandle and is used for the replace step; each
     * entity instead stores its own shortcut's serial.
     */
    fun sync() {
        val userSerial = importer.userManager.getSerialNumberForUser(userHandle)
        // Copying the list before sortBy leaves the caller's list in its original order.
        val safeShortcuts = shortcuts.toMutableList()
        safeShortcuts.sortBy { it.rank }
        val encodedShortcuts = ArrayList<ShortcutEntity>()
        // The index counts disabled shortcuts too. If the lowest-ranked shortcut is disabled, no
        // entity gets isDefault.
        safeShortcuts.forEachIndexed { index: Int, shortcut: ShortcutInfo ->
            val encoded = if (shortcut.isEnabled) {
                // The first shortcut after sorting is the package's default one
                val isDefault = index == 0
                val shortcutPackage = shortcut.`package`
                // The long label is used only when the short label is null; if both are null the
                // assertion throws.
                val label = (shortcut.shortLabel ?: shortcut.longLabel!!).toString()
                val shortcutSerial = importer.userManager.getSerialNumberForUser(shortcut.userHandle)
                val serialString = shortcutSerial.toString()
                val component = shortcut.activity!!.flattenToShortString()
                val type = ShortcutTypes.linkPrefix
                val link = Uri.Builder()
                        .scheme("disco")
                        .authority(shortcutPackage)
                        .appendPath(serialString)
                        .appendEncodedPath(type)
                        .appendPath(component)
                        .appendPath(shortcut.id)
                        .build()
                        .toString()
                val intent = Intent(Intent.ACTION_MAIN)
                        .addCategory("com.android.launcher3.DEEP_SHORTCUT")
                        .setComponent(shortcut.activity)
                        .setPackage(shortcut.`package`)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        .putExtra("shortcut_id", shortcut.id)
                // Opaque part is "<package>/<shortcut id>" and the fragment is the user serial,
                // e.g. deepShortcutIcon:com.ex/s1#0.
                val icon = Uri.Builder()
                        .scheme("deepShortcutIcon")
                        .encodedOpaquePart(ComponentName(shortcutPackage, shortcut.id).flattenToShortString())
                        .encodedFragment(serialString)
                        .build()
                // groupId is set to the package, so GroupAliasLookup can find these entities by
                // package name. rank, isPinned and isDynamic are stored as strings, with rank in
                // decimal.
                ShortcutEntity(
                        link = link,
                        idHash = idHashOf(link),
                        packageName = shortcutPackage,
                        type = type,
                        userSerial = shortcutSerial,
                        groupId = shortcutPackage,
                        component = component,
                        isDefault = isDefault,
                        displayLabel = label,
                        iconUri = icon.toString(),
                        intentUri = intent.toUri(Intent.URI_INTENT_SCHEME),
                        shortcutId = shortcut.id,
                        isPinned = shortcut.isPinned.toString(),
                        isDynamic = shortcut.isDynamic.toString(),
                        rank = shortcut.rank.toString(10)
                )
            } else null
            // Disabled shortcuts yield null and are dropped.
            if (null != encoded) encodedShortcuts.add(encoded)
        }
        val boxStore = importer.databaseLazy.value.boxStore
        StoreRetry.runWithRetry(boxStore) {
            replaceShortcuts(importer, encodedShortcuts, packageName, userHandle, userSerial)
        }
    }

    /**
     * replaceShortcuts is static so it can be called without a syncer instance; all of its state
     * comes from the importer argument.
     */
    companion object {
        /**
         * This function replaces existing shortcuts of a given package with the given shortcuts array.
         */
        @JvmStatic
        fun replaceShortcuts(importer: ShortcutImporter, shortcuts: List<ShortcutEntity>, packageName: String, userHandle: UserHandle, userSerial: Long) {
            // Fetch all the old shortcuts
            val existingShortcuts = importer.databaseLazy.value.shortcutBox.j()
                    .k(ShortcutEntity_.packageName, packageName, StringOrder.CASE_SENSITIVE)
                    .j(ShortcutEntity_.userSerial, importer.userManager.getSerialNumberForUser(userHandle))
                    .k(ShortcutEntity_.type, ShortcutTypes.linkPrefix, StringOrder.CASE_SENSITIVE)
                    .c()
                    .use { it.f() }

            // encodeFlags combines the new entities with the stored ones. Its result, not the raw
            // input, is what gets put.
            val updatedShortcuts = importer.encodeFlags(shortcuts, existingShortcuts)
            // If no default component entity is found, the method returns here: nothing is stored
            // and no caches are refreshed.
            val defaultShortcut = importer.databaseLazy.value.shortcutBox.j()
                    .k(ShortcutEntity_.packageName, packageName, StringOrder.CASE_SENSITIVE)
                    .j(ShortcutEntity_.userSerial, userSerial)
                    .k(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)
                    .i(ShortcutEntity_.isDefault)
                    .j(ShortcutEntity_.deactivatedOn, -1L)
                    .c()
                    .use { it.g() } ?: return
            // Aliases come only from the new shortcuts. Their match text pairs the default
            // component's label with each shortcut's label through matchDisplayFormat.
            val updatedAliases = mutableListOf<SearchAlias>()
            shortcuts.forEach {
                updatedAliases.addAll(
                        SearchAlias.buildAliases(
                                it.idHash,
                                SearchAlias.NO_MANUAL_SOURCE,
                                importer.formatString(defaultShortcut.displayLabel, R.string.matchDisplayFormat, it.displayLabel)
                        )
                )
            }
            // When both lists are empty the put and alias post are skipped, but the cache refresh
            // below still runs.
            if (updatedShortcuts.isNotEmpty() || shortcuts.isNotEmpty()) {
                importer.databaseLazy.value.shortcutBox.put(updatedShortcuts)
                AliasUpdates.postAliasUpdate(importer.db.aliasBox, updatedAliases)
            }
            // Both refreshes are limited to this one package.
            importer.updateCachedLinks(arrayOf(packageName))
            importer.updateCachedAliases(null, arrayOf(packageName))
        }
    }
}
