package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.j_2

// Checks that the first argument is a channel and passes it to last.
suspend fun channelLast(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(j_2::class)) {
        if (!TypeChecks.supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val channel = args.getOrNull(0)
    if (channel !is j_2<*>) {
        // This call has to throw, because channel is passed to last as j_2 only through the smart
        // cast.
        TypeChecks.throwArgumentTypeMismatch(0, channel, j_2::class)
    }
    return last(channel)
}
