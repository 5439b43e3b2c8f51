package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.RENDEZVOUS
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Returns a rendezvous channel that receives the first element of [source] and is closed afterwards.
 */
suspend fun first(source: ReceiveChannel<Any?>) = Channel<Any?>(RENDEZVOUS).also {
    // The channel is returned only after the forwarder has finished and closed it.
    coroutineScope {
        ChannelFirstBuilder(
            it,
            source
        ).invoke(this)
    }
}
