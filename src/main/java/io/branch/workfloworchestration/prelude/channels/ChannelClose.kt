package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.x_2

// Checks that the first argument is a send channel and closes it without a cause.
suspend fun channelClose(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(x_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is x_2<*>) {
        TypeChecks.throwArgumentTypeMismatch(0, channel, x_2::class)
    }
    channel.q(null)
    // Unit is returned whatever q gives back, so callers get no result from the close itself.
    return Unit
}
