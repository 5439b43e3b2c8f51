/*
 * Returns a random Double, drawn below an optional bound when one is given.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.random.Random
import io.branch.workfloworchestration.core.WorkflowFunction

class DiscoExtraFunction26: WorkflowFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Double::class)) {
            throw UnsupportedArgumentTypeException(Double::class)
        }
        // The bound is optional: null is accepted.
        val maximumArg = args.getOrNull(0)
        // Only a Double or null passes; a Long or Int argument is rejected rather than converted.
        if (maximumArg != null && maximumArg !is Double) {
            TypeUtils.throwUnexpectedType(0, maximumArg, Double::class)
        }
        val maximumValue: Double? = maximumArg as Double?

        return if (maximumValue != null) {
            // Draws from 0.0 up to but not including the bound, so 2.5 gives a value in [0.0,
            // 2.5); a bound of zero or less throws IllegalArgumentException.
            Random.nextDouble(maximumValue)
        } else {
            // Without a bound, the value lies in [0.0, 1.0).
            Random.nextDouble()
        }
    }
}
