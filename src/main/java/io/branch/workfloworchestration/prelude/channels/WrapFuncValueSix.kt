package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.collections.o_2
import kotlinx.coroutines.channels.u_2

/**
 * A list function that checks its send channel argument, calls r(null) on it and returns Unit.
 */
internal class WrapFuncValueSix() : suspend (List<Any?>) -> Any? {
    /**
     * The type checked here is u_2, not h, so a value must be a u_2 to pass.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(u_2::class)) {
            throw UnsupportedArgumentTypeException(u_2::class)
        }
        val sendChannel = o_2.C0(0, args)
        // argumentTypeMismatch must not return normally. The call to r relies on the smart cast.
        if (sendChannel !is u_2<*>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, sendChannel, u_2::class)
        }

        sendChannel.r(null)
        // Unit is returned whatever r returns, so callers never see r's result.
        return Unit
    }
}
