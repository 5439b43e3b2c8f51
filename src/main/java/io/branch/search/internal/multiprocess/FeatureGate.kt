package io.branch.search.internal.multiprocess

import android.content.Context

internal object FeatureGate {
    /**
     * Always reports the feature as disabled.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun isEnabled(context: Context): Boolean {
        // The context is never read, so no device or app state can turn this on.
        return false
    }
}
