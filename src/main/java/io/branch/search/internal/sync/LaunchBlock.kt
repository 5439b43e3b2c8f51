package io.branch.search.internal.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Wraps a suspending block into a function that runs it, blocking the calling thread.
 */
internal class LaunchBlock(
    private val block: suspend CoroutineScope.() -> Unit
) : () -> Unit {

    override fun invoke() {
        // Blocks the calling thread until the block and its children finish; exceptions are
        // rethrown here.
        runBlocking(block = LaunchedSyncBlock(block))
    }
}
