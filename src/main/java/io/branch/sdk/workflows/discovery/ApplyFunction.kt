/*
 * Runs a callback on a value and returns the value itself, much like Kotlin's apply. Argument 0
 * may be any object, null included, and argument 1 must be a FuncValue.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal class ApplyFunction : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(argValues: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Any::class)) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        // can pass any object
        val inputObj = argValues.getOrNull(0)

        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val block = argValues.getOrNull(1)
        if (block !is FuncValue) TypeUtils.throwUnexpectedType(1, block, FuncValue::class)

        // The callback gets a one-element list holding the input, and its result is discarded.
        block.func(listOf(inputObj))

        return inputObj
    }
}
