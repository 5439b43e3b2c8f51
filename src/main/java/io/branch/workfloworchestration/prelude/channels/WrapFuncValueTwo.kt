package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * A list function that checks its channel argument and passes it to last.
 */
internal class WrapFuncValueTwo() : suspend (List<Any?>) -> Any? {
    /**
     * Only index 0 is read. Any further entries are ignored.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Channel::class)) {
            throw UnsupportedArgumentTypeException(Channel::class)
        }
        val channel = args.getOrNull(0)
        // argumentTypeMismatch must not return normally, or channel would not smart-cast to Channel<*>
        // for last.
        if (channel !is Channel<*>) {
            TypeUtils.throwUnexpectedType(0, channel, Channel::class)
        }

        return last(
            channel as Channel<Any?>
        )
    }
}
