package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * Adapts a two-argument suspend function (channel, argument value) to a list function,
 * checking the type of each list argument before the call.
 */
internal class ToFuncValueOne(private val transform: suspend (Channel<*>, FuncValue) -> Any?) : suspend (List<Any?>) -> Any? {
    /**
     * Arguments are checked in order, and each type's registration is checked before its value.
     * The first failing argument therefore decides the exception. Entries past index 1 are never
     * read.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        // An unregistered type fails with UnsupportedArgumentTypeException before any argument is
        // looked up.
        if (!TypeUtils.supportedTypes.contains(Channel::class)) {
            throw UnsupportedArgumentTypeException(Channel::class)
        }
        val p0 = args.getOrNull(0)
        // argumentTypeMismatch must not return normally. The smart cast of p0 to Channel<*> at the
        // transform call relies on that.
        if (p0 !is Channel<*>) {
            TypeUtils.throwUnexpectedType(0, p0, Channel::class)
        }
        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val p1 = args.getOrNull(1)
        if (p1 !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, p1, FuncValue::class)
        }

        // transform is reached only after both arguments have passed their checks.
        return transform(p0, p1)
    }
}
