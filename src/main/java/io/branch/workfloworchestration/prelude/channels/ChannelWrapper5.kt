package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2
import kotlinx.coroutines.channels.p_2

// Checks that the first argument is a channel and hands it to the channel library.
suspend fun channelWrapper(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        TypeChecks.throwArgumentTypeMismatch(0, channel, j_2::class)
    }
    // Only the first argument is used, and it is j_2 here by smart cast. Further entries in args
    // are ignored.
    return p_2.i(channel)
}
