package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.SendChannel

// Checks that the first argument is a send channel and closes it without a cause.
suspend fun channelClose(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(SendChannel::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is SendChannel<*>) {
        TypeUtils.throwUnexpectedType(0, channel, SendChannel::class)
    }
    channel.close()
    // Unit is returned whatever close gives back, so callers get no result from the close itself.
    return Unit
}
