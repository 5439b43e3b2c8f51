/*
 * Default conversions turn launcher activity and shortcut records into AppHome and ShortcutEntry
 * values. The list methods pass each element through the single-item methods, so overriding those
 * also changes the batch results.
 */
package io.branch.search.internal.sync

import android.content.pm.LauncherActivityInfo
import android.content.pm.ShortcutInfo

internal interface LauncherInfoSource {

    fun toAppInfo(info: LauncherActivityInfo): AppHome {
        return AppHome(info, info.label)
    }

    fun toShortcutItem(info: ShortcutInfo): ShortcutEntry {
        return ShortcutEntry(info)
    }

    fun toAppInfos(info: List<LauncherActivityInfo>): List<AppHome> {
        // With 12 items, collection runs after indices 5, 10 and 11. Index 0 is skipped, so a
        // one-item list never triggers it.
        return info.mapIndexed { index, it ->
            val appInfo = toAppInfo(it)
            // Request a garbage collection every few items and after the last one to limit memory pressure.
            if (index != 0 && (index % 5 == 0 || index == info.size - 1)) {
                Runtime.getRuntime().gc()
            }
            appInfo
        }
    }

    fun toShortcutItems(info: List<ShortcutInfo>): List<ShortcutEntry> {
        return info.map(::toShortcutItem)
    }
}
