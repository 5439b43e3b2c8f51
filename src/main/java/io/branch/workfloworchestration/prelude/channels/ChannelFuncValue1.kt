/*
 * Validates a two-element argument list and forwards it to a caller-supplied function, so callers
 * share one checking path. Each type's support check runs before its argument is read, and the
 * channel is checked fully before the function value is looked at.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the arguments are a channel and a function value, then passes them to func.
suspend fun channelFuncValue(func: suspend (Channel<*>, FuncValue) -> Any?, args: List<Any?>): Any? {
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
    val funcValue = args.getOrNull(1)
    // With args = [channel] only, getOrNull(1) gives null, so this reports index 1 with a null
    // value.
    if (funcValue !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, funcValue, FuncValue::class)
    }
    return func(channel, funcValue)
}
