/*
 * Returns a random Long, drawn below an optional bound when one is given.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.random.Random
import io.branch.workfloworchestration.core.WorkflowFunction

class DiscoExtraFunction25: WorkflowFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Long::class)) {
            throw UnsupportedArgumentTypeException(Long::class)
        }
        // The bound is optional: null is accepted.
        val maximumArg = args.getOrNull(0)
        // Only a Long or null passes; a boxed Int such as 5 is rejected rather than widened.
        if (maximumArg != null && maximumArg !is Long) {
            TypeUtils.throwUnexpectedType(0, maximumArg, Long::class)
        }
        val maximumValue: Long? = maximumArg as Long?

        return if (maximumValue != null) {
            // Draws from 0 up to but not including the bound, so 10 gives 0 through 9; a zero or
            // negative bound makes nextLong throw IllegalArgumentException.
            Random.nextLong(maximumValue)
        } else {
            // With no bound, any Long can come back, negative ones included.
            Random.nextLong()
        }
    }
}
