package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * Adapts a two-argument suspend function (channel, argument value) to a list function,
 * checking the type of each list argument before the call.
 */
internal class ToFuncValueTwo(private val transform: suspend (Channel<*>, FuncValue) -> Any?) : suspend (List<Any?>) -> Any? {
    /**
     * Checks run argument by argument, registration before value. Entries past index 1 are
     * ignored.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Channel::class)) {
            throw UnsupportedArgumentTypeException(Channel::class)
        }
        val p0 = args.getOrNull(0)
        // argumentTypeMismatch must not return normally, or p0 would not smart-cast to Channel<*> here.
        if (p0 !is Channel<*>) {
            TypeUtils.throwUnexpectedType(0, p0, Channel::class)
        }
        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val p1 = args.getOrNull(1)
        // The same rule holds for p1 and FuncValue.
        if (p1 !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, p1, FuncValue::class)
        }

        return transform(p0, p1)
    }
}
