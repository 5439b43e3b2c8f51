package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the first argument is a channel and passes it to last.
suspend fun channelLast(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(Channel::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is Channel<*>) {
        // This call has to throw, because channel is passed to last as a Channel only through the smart
        // cast.
        TypeUtils.throwUnexpectedType(0, channel, Channel::class)
    }
    return last(channel as Channel<Any?>)
}
