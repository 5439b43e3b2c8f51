package io.branch.search.internal.sync

import io.branch.search.internal.sync.SyncManager2.SyncAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given [block] on [adapter].
 *
 * @param block The block to apply
 */
internal fun ProfileSyncBlock(
    adapter: SyncAdapter,
    block: suspend SyncAdapter.() -> Unit
): suspend CoroutineScope.() -> Unit = {
    adapter.block()
}
