package io.branch.search.internal.sync

import io.branch.search.internal.sync.SyncManager2.SyncAdapter
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Runs the given [block] concurrently on every [SyncAdapter] of the collection and awaits them all.
 *
 * @param block The block to apply
 */
internal suspend fun Collection<SyncAdapter>.awaitAll(
    block: suspend SyncAdapter.() -> Unit
) = coroutineScope {
    // One async per adapter; a failure cancels the rest and is rethrown, and an empty collection
    // returns at once.
    map {
        async(block = ProfileSyncBlock(it, block))
    }.awaitAll()
}
