/*
 * Launches the item-by-item transform of the source channel into the target channel as a child of
 * a fresh context derived from the receiving scope.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun <T, R>CoroutineScope.pipeSafelyMap(
    channel: SendChannel<R>,
    source: ReceiveChannel<T>,
    flow: FuncValue ): Job =
    withContext(newCoroutineContext(coroutineContext)) {
        // withContext waits for its children, so this Job is returned only after mapAndSend has
        // finished and closed the target channel.
        launch {
            mapAndSend(
                channel,
                source,
                flow
            )
        }
    }
