@file:JvmName("FeatureGate")

package io.branch.search.internal.multiprocess

import android.content.Context

/**
 * Always reports the feature as disabled.
 */
@Suppress("UNUSED_PARAMETER")
internal fun isEnabled(context: Context): Boolean {
    // The context is never read, so no device or app state can turn this on.
    return false
}
