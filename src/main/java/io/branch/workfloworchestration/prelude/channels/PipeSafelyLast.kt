/*
 * Hands the source and target channels, widened to Any? elements, to LastPipeSafely inside a fresh
 * context built from the receiving scope's own context.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun <T> CoroutineScope.pipeSafelyLast(
    channel: SendChannel<T>,
    source: ReceiveChannel<T>
): Job = withContext(newCoroutineContext(coroutineContext)) {

    // The Job built here is the value that withContext returns.
    LastPipeSafely(source as ReceiveChannel<Any?>, channel as Channel<Any?>)
}
