package io.branch.search.internal.sync

import android.content.pm.ShortcutInfo

/**
 * A launcher shortcut of a synced package.
 */
data class ShortcutEntry(val info: ShortcutInfo)
