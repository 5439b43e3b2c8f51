package io.branch.search.ui

import android.os.UserHandle
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.Dispatchers

/**
 * Supplies the app-wide coroutine scope and Dispatchers.IO, so callers and parcel readers only
 * pass the shortcut's package, user handle and id.
 */
public object ShortcutImageFactory {

    /**
     * Creates a new instance of [Image.Shortcut].
     *
     * @param packageName the package name of the application that provides the shortcut.
     * @param handle the user handle the app/widget belongs the the shortcut.
     * @param shortcutId the identifier of the shortcut in the application provider package context.
     * @return a new instance of [Image.Shortcut]
     */
    public fun createShortcutImage(
        packageName: String,
        handle: UserHandle,
        shortcutId: String
    ): Image.Shortcut = Image.Shortcut(
        AppScopes.scope,
        Dispatchers.IO,
        packageName,
        handle,
        shortcutId
    )
}
