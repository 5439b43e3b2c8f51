package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Drains source until it closes, sending one transformed value per item; the target channel is
 * closed either way.
 */
internal suspend fun <T, R>mapAndSend(
    channel: SendChannel<R>,
    source: ReceiveChannel<T>,
    flow: FuncValue) {
    try {
        for (item in source) {
            // Each item is transformed on its own, wrapped in a single-element list
            val transformed = flow(listOf(item)) as R
            channel.send(transformed)
        }
        // Closed only after the loop, so receivers see the end once source is exhausted.
        channel.close()
     }
    catch(t:Throwable) {
        // Any failure closes the target channel with the cause
        channel.close(t)
    }
}
