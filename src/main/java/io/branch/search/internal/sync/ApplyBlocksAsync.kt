package io.branch.search.internal.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Applies blocks to all of our [SyncManager2.SyncAdapter]s in a coroutine scope and awaits all.
 */
internal class ApplyBlocksAsync(
  private val stage: Collection<SyncManager2.SyncAdapter>,
  private val block: suspend SyncManager2.SyncAdapter.() -> Unit
) {
  /**
   * Run awaitAll blocks inside a coroutine scope.
   */
  suspend operator fun invoke(scope: CoroutineScope) =
    stage.map { scope.async { ApplyBlockAsync(it, block)() } }.awaitAll()

  /**
   * Helper class to run an adapter's block to completion. This is just a class to send to the
   * async call.
   */
  private class ApplyBlockAsync(
    private val adapter: SyncManager2.SyncAdapter,
    private val block: suspend SyncManager2.SyncAdapter.() -> Unit
  ) {
    // The block runs with the adapter as receiver. The same block goes to every adapter at once,
    // so it may run concurrently for several adapters and must tolerate that.
    suspend operator fun invoke() = adapter.block()
  }
}
