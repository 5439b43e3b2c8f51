package io.branch.search.ui

import android.os.UserHandle
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.Dispatchers

internal object ImageShortcutFactory {
    /**
     * Creates a shortcut image loaded on the shared scope with the IO dispatcher.
     */
    fun createShortcut(
        packageId: String,
        user: UserHandle,
        shortcutId: String
    ): Image.Shortcut {
        // Every shortcut shares the one AppScopes scope and loads on Dispatchers.IO, keeping
        // the loading off the main thread.
        return Image.Shortcut(
            AppScopes.scope,
            Dispatchers.IO,
            packageId,
            user,
            shortcutId)
    }
}
