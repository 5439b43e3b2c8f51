package io.branch.search.internal.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Informs all [stage]d adapters about a removed profile in a coroutine scope and awaits all.
 */
internal class RemoveProfilesAsync(
  private val stage: Collection<SyncManager2.SyncAdapter>,
  private val profileId: Long
) {
  /**
   * Run sync operation inside a coroutine scope.
   */
  suspend operator fun invoke(scope: CoroutineScope) =
    stage.map { scope.async { RemoveProfileAsync(it, profileId)() } }.awaitAll()

  /**
   * Carries the removed profile as a Long id rather than a UserHandle.
   */
  private class RemoveProfileAsync(
    private val adapter: SyncManager2.SyncAdapter,
    private val profileId: Long
  ) {
    suspend operator fun invoke() {
      // Each adapter runs in its own async task, concurrently with the others.
      adapter.onProfileRemoved(profileId)
    }
  }
}
