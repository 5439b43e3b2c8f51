package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2

// Checks that the arguments are a channel and a function value, then passes them to func.
suspend fun channelFuncValue(func: suspend (j_2<*>, FuncValue) -> Any?, args: List<Any?>): Any? {
    // Type support is checked before any argument is read, so an unregistered type fails even when
    // the arguments are valid.
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        // This call has to throw, because channel is used as j_2 below only through the smart
        // cast. A missing argument arrives as null.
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
