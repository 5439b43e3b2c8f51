package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Drops null results, so three source items with one null result send only two values.
 */
internal suspend fun <T, R : Any>mapNotNullAndSend(
    channel: SendChannel<R>,
    source: ReceiveChannel<T>,
    flow: FuncValue) {
    try {
        for (item in source) {
            val transformed = flow(listOf(item)) as R?
            // Null results are skipped rather than sent
            if(transformed != null) {
                channel.send(transformed)
            }
        }
        // Closed only after source is exhausted.
        channel.close()
    }
    catch(t:Throwable) {
        // Any failure closes the target channel with the cause
        channel.close(t)
    }
}
