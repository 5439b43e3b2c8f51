package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * A list function that checks its channel and argument value and passes them to
 * map.
 */
internal class WrapFuncValueThree() : suspend (List<Any?>) -> Any? {
    /**
     * The channel is fully checked before the seed is looked up, so a bad channel is reported even
     * if the seed is also bad. Entries past index 1 are ignored.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Channel::class)) {
            throw UnsupportedArgumentTypeException(Channel::class)
        }
        val channel = args.getOrNull(0)
        if (channel !is Channel<*>) {
            TypeUtils.throwUnexpectedType(0, channel, Channel::class)
        }
        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val seed = args.getOrNull(1)
        // As with channel, the smart cast to FuncValue needs argumentTypeMismatch never to
        // return.
        if (seed !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, seed, FuncValue::class)
        }

        return map(
            channel as Channel<Any?>,
            seed
        )
    }
}
