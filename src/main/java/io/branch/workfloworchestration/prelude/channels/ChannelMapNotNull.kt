package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2

// Checks that the arguments are a channel and a function value and passes them to mapNotNull.
suspend fun channelMapNotNull(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        TypeChecks.throwArgumentTypeMismatch(0, channel, j_2::class)
    }
    // Checked only after the channel argument passes, so a bad channel is reported first.
    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // A single-element list yields null here, which is reported as a mismatch at index 1.
    val func = args.getOrNull(1)
    if (func !is FuncValue) {
        TypeChecks.throwArgumentTypeMismatch(1, func, FuncValue::class)
    }
    return mapNotNull(channel, func)
}
