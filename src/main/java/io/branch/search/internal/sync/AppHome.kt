package io.branch.search.internal.sync

import android.content.pm.LauncherActivityInfo

/**
 * A launcher activity together with its label.
 */
data class AppHome(
    val info: LauncherActivityInfo,
    val label: CharSequence
) {
    // Package of the activity's component.
    val packageName: String = info.componentName.packageName
}
