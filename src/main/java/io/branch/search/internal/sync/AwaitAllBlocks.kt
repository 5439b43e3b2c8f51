package io.branch.search.internal.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Applies blocks to all of our [SyncManager2.SyncAdapter]s in a coroutine scope and awaits all.
 */
internal class AwaitAllBlocks(
  private val stage: Collection<SyncManager2.SyncAdapter>,
  private val block: suspend SyncManager2.SyncAdapter.() -> Unit
) {
  /**
   * Run awaitAll blocks inside a coroutine scope.
   */
  suspend operator fun invoke(scope: CoroutineScope) =
    stage.map { scope.async { ProfileScopeBlock(it, block)() } }.awaitAll()

  /**
   * Helper class to run an adapter's block to completion. This is just a class to send to the
   * async call.
   */
  private class ProfileScopeBlock(
    private val adapter: SyncManager2.SyncAdapter,
    private val block: suspend SyncManager2.SyncAdapter.() -> Unit
  ) {
    // Runs the block with this adapter as receiver, so inside it `this` is the adapter. Each
    // adapter gets its own async task, and all of them share one block instance.
    suspend operator fun invoke() = adapter.block()
  }
}
