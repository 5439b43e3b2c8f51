package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.collections.o_2
import kotlinx.coroutines.channels.h

/**
 * A list function that checks its channel argument and passes it to ChannelFunctions.processChannelCopy.
 */
internal class WrapFuncValueTwo() : suspend (List<Any?>) -> Any? {
    /**
     * Only index 0 is read. Any further entries are ignored.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(h::class)) {
            throw UnsupportedArgumentTypeException(h::class)
        }
        val channel = o_2.C0(0, args)
        // argumentTypeMismatch must not return normally, or channel would not smart-cast to h<*>
        // for processChannelCopy.
        if (channel !is h<*>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, channel, h::class)
        }

        return ChannelFunctions.processChannelCopy(
            channel
        )
    }
}
