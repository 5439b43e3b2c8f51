package io.branch.search.internal.sync

import android.os.UserHandle

/**
 * Informs an adapter about an added profile.
 */
internal class ProfileAdded(
  private val userHandle: UserHandle,
  private val list: List<AppHome>
) {
  /**
   * Calls the two-argument onProfileAdded overload with only one list.
   */
  suspend operator fun invoke(adapter: SyncManager2.SyncAdapter) =
    adapter.onProfileAdded(userHandle, list)
}
