package io.branch.search.internal.sync

import android.os.UserHandle

/**
 * Informs an adapter about a package changed event for a user handle, passing two lists.
 */
internal class PackageChangedWithLists(
  private val packageName: String,
  private val userHandle: UserHandle,
  private val list: List<AppHome>,
  private val otherList: List<ShortcutEntry>
) {
  /**
   * Passes list before otherList; swapping them changes which argument the adapter receives.
   */
  suspend operator fun invoke(adapter: SyncManager2.SyncAdapter) =
    adapter.onPackageChanged(packageName, userHandle, list, otherList)
}
