package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope

@Suppress("unused")
suspend fun <E : Any?> produceChannel (
    source: ReceiveChannel<E>,
    transform: FuncValue,
    ) : ReceiveChannel<E> {

    // Holds the elements that pass the filter; its capacity is unlimited, so send never
    // suspends.
    val channel = Channel<E>(Channel.UNLIMITED)

    // Returns only after the source has been fully consumed.
    coroutineScope {
        produceScope(source, channel, transform)
    }
    return channel
}
