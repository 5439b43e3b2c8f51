package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlinx.coroutines.channels.SendChannel

/**
 * A list function that checks its send channel argument, calls r(null) on it and returns Unit.
 */
internal class WrapFuncValueSix() : suspend (List<Any?>) -> Any? {
    /**
     * The type checked here is SendChannel, so a value must be a SendChannel to pass.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(SendChannel::class)) {
            throw UnsupportedArgumentTypeException(SendChannel::class)
        }
        val sendChannel = args.getOrNull(0)
        // argumentTypeMismatch must not return normally. The call to r relies on the smart cast.
        if (sendChannel !is SendChannel<*>) {
            TypeUtils.throwUnexpectedType(0, sendChannel, SendChannel::class)
        }

        sendChannel.close()
        // Unit is returned whatever r returns, so callers never see r's result.
        return Unit
    }
}
