package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.n_2

/**
 * A list function that creates and returns a buffered channel (capacity -2).
 */
internal object BufferedChannelBuilder : suspend (List<Any?>) -> Any? {
    /**
     * The items list is never read. Only the fixed arguments to n_2.a shape the result.
     */
    override suspend fun invoke(items: List<Any?>): Any? {
        return n_2.a(-2, 6, null)
    }
}
