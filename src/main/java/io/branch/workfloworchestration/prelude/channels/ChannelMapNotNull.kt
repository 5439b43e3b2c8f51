/*
 * Validates a channel and a function value and forwards them to mapNotNull, returning its result
 * unchanged. Checks run in order: Channel support, index 0, FuncValue support, then index 1, and
 * the first failure throws and skips the rest.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the arguments are a channel and a function value and passes them to mapNotNull.
suspend fun channelMapNotNull(args: List<Any?>): Any? {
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
        TypeUtils.throwUnexpectedType(1, func, FuncValue::class)
    }
    // Erasure leaves the cast to Channel<Any?> unchecked at runtime, so any channel passes
    // whatever its element type.
    return mapNotNull(channel as Channel<Any?>, func)
}
