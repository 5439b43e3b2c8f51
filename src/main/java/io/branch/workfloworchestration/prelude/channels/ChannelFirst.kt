package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2

// Checks that the first argument is a channel and passes it to first.
suspend fun channelFirst(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // getOrNull turns an empty list into null. That null fails the check below instead of raising
    // an index error.
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        TypeChecks.throwArgumentTypeMismatch(0, channel, j_2::class)
    }
    return first(channel)
}
