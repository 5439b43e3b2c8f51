/*
 * Group callback that adds shortcut entities for each package that has a home activity, a label
 * and shortcuts, appending the results to the caller's lists through the importer.
 */
package io.branch.search.sesame_lite.internal

import android.content.pm.LauncherActivityInfo
import android.content.pm.ShortcutInfo
import android.os.UserHandle
import app.search11.ShortcutImporter

internal class ShortcutGroupingLambda(
    private val shortcuts: List<ShortcutInfo>,
    private val homes: List<Pair<LauncherActivityInfo, *>>,
    private val service: ShortcutImporter,
    private val user: UserHandle
) : (Map<String, String>, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit {
    override fun invoke(
        packageLabels: Map<String, String>,
        newShortcuts: MutableList<ShortcutEntity>,
        newAliases: MutableList<SearchAlias>
    ) {
        // Groups the shortcuts by owning package so each package's list can be looked up once per
        // loop step.
        val shortcutMap = shortcuts.groupByTo(mutableMapOf()) { it.`package` }
        val homeMap = homes.groupByTo(mutableMapOf()) { it.first.componentName.packageName }
        // Loops over packages from the home activities, so a package with shortcuts but no home
        // entry is never processed.
        homeMap.forEach { homes ->
            val packageName = homes.key
            // The return@forEach arguments skip a package with no label or no shortcuts; e.g.
            // homes in A and B with shortcuts only in A adds only A.
            service.addShortcutEntities(
                packageName,
                user,
                packageLabels[packageName] ?: return@forEach,
                shortcutMap[packageName] ?: return@forEach,
                newShortcuts,
                newAliases
            )
        }
    }
}
