package io.branch.search.internal.sync

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given [block] on the scope it is launched in.
 *
 * @param block The block to apply
 */
internal fun LaunchedSyncBlock(
    block: suspend CoroutineScope.() -> Unit
): suspend CoroutineScope.() -> Unit = {
    block()
}
