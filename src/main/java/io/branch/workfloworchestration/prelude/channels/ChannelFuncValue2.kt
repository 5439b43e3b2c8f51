package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2

// Checks that the arguments are a channel and a function value, then passes them to func.
suspend fun channelWithFuncValue(func: suspend (j_2<*>, FuncValue) -> Any?, args: List<Any?>): Any? {
    // Runs before the argument check, so an unsupported type is reported even when args is empty.
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // Index 0 is checked before index 1, so when both are wrong only index 0 is reported. Any
    // further arguments are ignored.
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        TypeChecks.throwArgumentTypeMismatch(0, channel, j_2::class)
    }
    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val funcValue = args.getOrNull(1)
    if (funcValue !is FuncValue) {
        TypeChecks.throwArgumentTypeMismatch(1, funcValue, FuncValue::class)
    }
    return func(channel, funcValue)
}
