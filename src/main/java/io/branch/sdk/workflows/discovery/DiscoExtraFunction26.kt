package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.random.Random
import vm.ListFunction

class DiscoExtraFunction26: ListFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedTypes.contains(Double::class)) {
            throw UnsupportedArgumentTypeException(Double::class)
        }
        // The bound is optional: null is accepted.
        val maximumArg = args.getOrNull(0)
        if (maximumArg != null && maximumArg !is Double) {
            ArgumentTypeChecker.argumentTypeMismatch(0, maximumArg, Double::class)
        }
        val maximumValue: Double? = maximumArg as Double?

        return if (maximumValue != null) {
            // The result is in [0, maximumValue). A zero, negative or NaN bound makes nextDouble
            // throw IllegalArgumentException.
            Random.nextDouble(maximumValue)
        } else {
            // Falls back to [0, 1) when the bound is null or the argument is missing.
            Random.nextDouble()
        }
    }
}
