/*
 * Keeps one boolean in the given SharedPreferences; reads default to false, and writes use
 * apply(), which saves asynchronously.
 */
package io.branch.search.internal.sync

import android.content.SharedPreferences

internal class ShortcutPermissionStore(private val preferences: SharedPreferences) {

    var hadShortcutPermission: Boolean
        get() = preferences.getBoolean(KEY_SHORTCUT_PERMISSION, false)
        set(value) = preferences.edit().putBoolean(KEY_SHORTCUT_PERMISSION, value).apply()

    companion object {
        private const val KEY_SHORTCUT_PERMISSION = "had_shortcut_permission" // NON-NLS
    }
}
