package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

/**
 * A list function that creates and returns a buffered channel (capacity -2).
 */
internal object BufferedChannelBuilder : suspend (List<Any?>) -> Any? {
    /**
     * The items list is never read. Only the fixed arguments to Channel shape the result.
     */
    override suspend fun invoke(items: List<Any?>): Any? {
        return Channel<Any?>(-2)
    }
}
