package io.branch.search.internal

import android.os.UserHandle

/**
 * A package resolver that does nothing
 */
internal class NoOpPackageResolver : BackPressedCallback {
    /**
     * Returns null for every package and user.
     */
    override fun resolvePackage(packageId: String, handle: UserHandle): AbstractModel? = null
}
