package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.collections.o_2
import kotlinx.coroutines.channels.h
import kotlinx.coroutines.channels.n_2

/**
 * A list function that checks its channel argument and passes it to the channel library's n_2.i.
 */
internal class WrapFuncValueFive() : suspend (List<Any?>) -> Any? {
    /**
     * Only index 0 is read. The checked channel goes to n_2.i unchanged.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(h::class)) {
            throw UnsupportedArgumentTypeException(h::class)
        }
        val channel = o_2.C0(0, args)
        // argumentTypeMismatch must not return normally, or channel would not smart-cast to h<*>.
        if (channel !is h<*>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, channel, h::class)
        }

        return n_2.i(
            channel
        )
    }
}
