package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

// Checks that the first argument is a channel and hands it to the channel library.
suspend fun channelWrapper(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(Channel::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is Channel<*>) {
        TypeUtils.throwUnexpectedType(0, channel, Channel::class)
    }
    // Only the first argument is used, and it is a Channel here by smart cast. Further entries in args
    // are ignored.
    return channel.toList()
}
