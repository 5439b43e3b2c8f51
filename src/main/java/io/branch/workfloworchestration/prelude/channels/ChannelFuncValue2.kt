/*
 * Checks for a channel at index 0 and a FuncValue at index 1, then hands both to the passed-in
 * func and returns whatever it returns. An unsupported type throws
 * UnsupportedArgumentTypeException, and a wrong or missing argument goes to
 * TypeUtils.throwUnexpectedType with its index.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the arguments are a channel and a function value, then passes them to func.
suspend fun channelWithFuncValue(func: suspend (Channel<*>, FuncValue) -> Any?, args: List<Any?>): Any? {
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
    // Entries beyond index 1 are ignored.
    val funcValue = args.getOrNull(1)
    if (funcValue !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, funcValue, FuncValue::class)
    }
    // Both smart casts here rely on throwUnexpectedType never returning normally.
    return func(channel, funcValue)
}
