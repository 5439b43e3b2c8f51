package io.branch.search.internal.sync

import android.os.UserHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Informs all [stage]d adapters about an added user in a coroutine scope and awaits all.
 */
internal class SyncUsersAsync(
  private val stage: Collection<SyncManager2.SyncAdapter>,
  private val userHandle: UserHandle
) {
  /**
   * Run sync operation inside a coroutine scope.
   */
  suspend operator fun invoke(scope: CoroutineScope) =
    stage.map { scope.async { SyncUserAsync(it, userHandle)() } }.awaitAll()

  /**
   * Wraps one adapter and the user handle so each async task informs exactly one adapter.
   */
  private class SyncUserAsync(
    private val adapter: SyncManager2.SyncAdapter,
    private val userHandle: UserHandle
  ) {
    suspend operator fun invoke() {
      // Any exception thrown here surfaces through awaitAll in the caller.
      adapter.onUserAdded(userHandle)
    }
  }
}
