package io.branch.search.ui

import android.content.ComponentName
import android.os.UserHandle
import io.branch.search.internal.util.AppScopes
import io.branch.search.ui.Image.AppIcon
import kotlinx.coroutines.Dispatchers

/**
 * An internal factory for [AppIcon].
 *
 */
public object AppIconFactory {
    /**
     * Creates a new instance of [AppIcon].
     *
     * @param componentName the logical name of the application.
     * @param handle the user handle the app belongs to.
     * @return a new instance of [AppIcon].
     */
    public fun createAppIcon(
        componentName: ComponentName,
        handle: UserHandle
    ): AppIcon = AppIcon(
        AppScopes.scope,
        Dispatchers.IO,
        componentName,
        handle
    )
}
