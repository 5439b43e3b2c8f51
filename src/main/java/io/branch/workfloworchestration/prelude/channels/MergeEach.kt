/*
 * Reads each source channel to its end in list order, buffering every element, then sends them all
 * to the output channel and closes it. Sources [1, 2] and [3] give 1, 2, 3.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope

internal suspend fun <E : Any?> mergeEach (
    channel: Channel<E>,
    channels: List<ReceiveChannel<E>>
    ) {

    val results = mutableListOf<E>()

    try {
        // Each source is drained before the next is read, so a source that never closes stops the
        // rest.
        channels.forEach { channelW ->
            coroutineScope {
                // Collect every element of this source channel.
                for (item in channelW) {
                    results.add(item)
                }
            }
        }

        coroutineScope {
            // Forward the collected elements to the output channel.
            for (item in results) {
                channel.send(item)
            }
            channel.close()
        }
    }
    catch (throwable: Throwable) {
        // A failure while reading or sending closes the output with that throwable instead.
        channel.close(throwable)
    }
}
