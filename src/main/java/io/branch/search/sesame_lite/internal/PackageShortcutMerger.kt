/*
 * Buckets the shortcut list and launcher activities by package name, then hands each package's
 * shortcuts and label to collectShortcuts along with the two output lists. Only packages that have
 * a launcher activity are visited, so shortcuts of packages without one are dropped. Iteration
 * follows the order in which packages first appear among the launcher activities.
 */
package io.branch.search.sesame_lite.internal

import android.content.pm.LauncherActivityInfo
import android.content.pm.ShortcutInfo
import android.os.UserHandle

import kotlin.Pair

/**
 * Groups shortcuts and launcher activities by package and collects the shortcuts
 * of every launcher package that has both a label and shortcuts.
 */
internal class PackageShortcutMerger(
        private val shortcuts: List<ShortcutInfo>,
        private val homes: List<Pair<LauncherActivityInfo, String>>,
        private val importers: DataImporters,
        private val handle: UserHandle
) : (Map<String, String>, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit {
    override fun invoke(packageLabels: Map<String, String>, newShortcuts: MutableList<ShortcutEntity>, newAliases: MutableList<SearchAlias>) {
        val shortcutsPerPackage = mutableMapOf<String, MutableList<ShortcutInfo>>()
        shortcuts.forEach {
            // A package with several shortcuts ends up as one list, kept in input order.
            shortcutsPerPackage.getOrPut(it.`package`) { mutableListOf() }.add(it)
        }
        val homesPerPackage = mutableMapOf<String, MutableList<Pair<LauncherActivityInfo, String>>>()

        homes.forEach {
            // Launcher activities are keyed by their component's package, so they line up with the
            // shortcut buckets above.
            homesPerPackage.getOrPut(it.first.componentName.packageName) { mutableListOf() }.add(it)
        }

        // A package is skipped when it has no label in packageLabels or no shortcuts.
        homesPerPackage.keys.forEach { packageName ->
            val packageLabel = packageLabels[packageName] ?: return@forEach
            val shortcutsForPackage = shortcutsPerPackage[packageName] ?: return@forEach
            importers.collectShortcuts(packageName, handle, packageLabel, shortcutsForPackage, newShortcuts, newAliases)
        }
    }
}
