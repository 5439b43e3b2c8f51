/*
 * Validates an argument list before forwarding one channel to first: the Channel type must be
 * registered in TypeUtils.supportedTypes, then index 0 must hold a Channel.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the first argument is a channel and passes it to first.
suspend fun channelFirst(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(Channel::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // An empty list yields null here, which fails the check below and is reported as index 0.
    val channel = args.getOrNull(0)
    if (channel !is Channel<*>) {
        TypeUtils.throwUnexpectedType(0, channel, Channel::class)
    }
    return first(channel)
}
