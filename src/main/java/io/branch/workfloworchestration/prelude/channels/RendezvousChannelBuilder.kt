package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

/**
 * A list function that creates and returns a rendezvous channel (capacity 0).
 */
internal object RendezvousChannelBuilder : suspend (List<Any?>) -> Any? {
    /**
     * The items list is never read. The result depends only on the fixed arguments passed to
     * Channel.
     */
    override suspend fun invoke(items: List<Any?>): Any? {
        return Channel<Any?>(0)
    }
}
