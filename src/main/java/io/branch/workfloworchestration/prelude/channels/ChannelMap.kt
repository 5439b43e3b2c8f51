package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2

// Checks that the arguments are a channel and a function value and passes them to map.
suspend fun channelMap(args: List<Any?>): Any? {
    // Fails before touching args when j_2 is not among the supported argument types.
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        TypeChecks.throwArgumentTypeMismatch(0, channel, j_2::class)
    }
    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val func = args.getOrNull(1)
    if (func !is FuncValue) {
        // This call has to throw, because func reaches map as FuncValue only through the smart
        // cast. A null or missing second argument is reported at index 1.
        TypeChecks.throwArgumentTypeMismatch(1, func, FuncValue::class)
    }
    return map(channel, func)
}
