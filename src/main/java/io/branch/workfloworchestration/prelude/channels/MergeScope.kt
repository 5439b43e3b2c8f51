/*
 * Runs mergeLaunch inside withContext on the scope's own context. withContext waits for the
 * launched child, so this call suspends until the merge finishes. The Job it returns is then
 * already complete.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

@Suppress("unused")
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun <E : Any?> CoroutineScope.mergeScope (
    channel: Channel<E>,
    channels: List<ReceiveChannel<E>>
    ) : Job  = withContext(newCoroutineContext(coroutineContext)) {

    mergeLaunch(channel, channels)
}
