package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

/**
 * A list function that creates and returns a conflated channel (capacity -1).
 */
internal object ConflatedChannelBuilder : suspend (List<Any?>) -> Any? {
    /**
     * The items list is never read. Only the fixed arguments to Channel shape the result.
     */
    override suspend fun invoke(items: List<Any?>): Any? {
        return Channel<Any?>(-1)
    }
}
