package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal class ApplyFunction : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(argValues: List<Any?>): Any? {
        if (!TypeChecks.supportedTypes.contains(Any::class)) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        // can pass any object
        val inputObj = argValues.getOrNull(0)

        if (!TypeChecks.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val block = argValues.getOrNull(1)
        if (block !is FuncValue) TypeChecks.argumentTypeMismatch(1, block, FuncValue::class)

        // The block's result is discarded, so it runs only for its side effects.
        block.func(listOf(inputObj))

        // Returns the input itself, which is null when argument 0 is missing.
        return inputObj
    }
}
