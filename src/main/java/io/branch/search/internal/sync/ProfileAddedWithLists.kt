package io.branch.search.internal.sync

import android.os.UserHandle

/**
 * Informs an adapter about an added profile, passing two lists.
 */
internal class ProfileAddedWithLists(
  private val userHandle: UserHandle,
  private val list: List<AppHome>,
  private val otherList: List<ShortcutEntry>
) {
  /**
   * Calls the three-argument onProfileAdded overload, with list before otherList.
   */
  suspend operator fun invoke(adapter: SyncManager2.SyncAdapter) =
    adapter.onProfileAdded(userHandle, list, otherList)
}
