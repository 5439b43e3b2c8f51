package com.mi.selletec.nativemodel.shortcut

import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Process

/**
 * Runs one launcher shortcut query for the current user. The query matches dynamic, manifest and
 * pinned shortcuts of every package until a caller narrows it (package, ids) before queryShortcuts.
 */
class ShortcutQueryHelper(private val context: Context) {
    val query = LauncherApps.ShortcutQuery().apply {
        setQueryFlags(
            LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST or
                LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
        )
    }

    /** Empty without shortcut host permission, or when the launcher refuses the query. */
    fun queryShortcuts(): List<ShortcutInfo> {
        val launcherApps = context.getSystemService(LauncherApps::class.java) ?: return emptyList()
        return try {
            if (launcherApps.hasShortcutHostPermission()) {
                launcherApps.getShortcuts(query, Process.myUserHandle()) ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: SecurityException) {
            emptyList()
        } catch (e: IllegalStateException) {
            emptyList()
        }
    }
}
