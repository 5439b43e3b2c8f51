/*
 * Filters source into channel, forwarding an element only when transform, called with a
 * one-element list, returns exactly true.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun <E : Any?> produceEach (
    source: ReceiveChannel<E>,
    channel: Channel<E>,
    transform: FuncValue
    ) {

    for (input in source) {
        // A null or non-Boolean result drops the element.
        if (true == transform(listOf(input))) {
            channel.send(input)
        }
    }

    channel.close()
}
