package io.branch.search.internal.sync

import android.os.UserHandle

/**
 * Informs an adapter about a package changed event for a user handle.
 */
internal class PackageChanged(
  private val packageName: String,
  private val userHandle: UserHandle,
  private val list: List<AppHome>
) {
  /**
   * Same event without a second list, using the three-argument onPackageChanged overload.
   */
  suspend operator fun invoke(adapter: SyncManager2.SyncAdapter) =
    adapter.onPackageChanged(packageName, userHandle, list)
}
