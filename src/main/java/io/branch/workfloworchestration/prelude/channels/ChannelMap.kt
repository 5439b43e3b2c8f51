package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the arguments are a channel and a function value and passes them to map.
suspend fun channelMap(args: List<Any?>): Any? {
    // Fails before touching args when Channel is not among the supported argument types.
    for (type in arrayOf<KClass<*>>(Channel::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is Channel<*>) {
        TypeUtils.throwUnexpectedType(0, channel, Channel::class)
    }
    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val func = args.getOrNull(1)
    if (func !is FuncValue) {
        // This call has to throw, because func reaches map as FuncValue only through the smart
        // cast. A null or missing second argument is reported at index 1.
        TypeUtils.throwUnexpectedType(1, func, FuncValue::class)
    }
    return map(channel as Channel<Any?>, func)
}
