package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.collections.o_2
import kotlinx.coroutines.channels.h

/**
 * A list function that checks its channel and argument value and passes them to
 * ChannelFunctions.processWithArgumentCopy.
 */
internal class WrapFuncValueFour() : suspend (List<Any?>) -> Any? {
    /**
     * The channel is checked before the seed, so index 0 errors take precedence. Entries past
     * index 1 are ignored.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(h::class)) {
            throw UnsupportedArgumentTypeException(h::class)
        }
        val channel = o_2.C0(0, args)
        if (channel !is h<*>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, channel, h::class)
        }
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(ArgumentValue::class)) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        val seed = o_2.C0(1, args)
        // The smart cast to ArgumentValue needs argumentTypeMismatch never to return.
        if (seed !is ArgumentValue) {
            ArgumentTypeChecker.argumentTypeMismatch(1, seed, ArgumentValue::class)
        }

        return ChannelFunctions.processWithArgumentCopy(
            channel,
            seed
        )
    }
}
