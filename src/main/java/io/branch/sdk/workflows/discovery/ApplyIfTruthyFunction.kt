/*
 * Same as ApplyFunction, except the callback runs only when the input counts as truthy to
 * TypeUtils.isTruthy. The input comes back unchanged either way.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal class ApplyIfTruthyFunction : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(argValues: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Any::class)) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        val inputObj = argValues.getOrNull(0)

        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val block = argValues.getOrNull(1)
        // throwUnexpectedType never returns normally, which lets the later call treat block as a
        // FuncValue.
        if (block !is FuncValue) TypeUtils.throwUnexpectedType(1, block, FuncValue::class)

        // A non-FuncValue second argument still fails above, even when the input is not truthy.
        if (TypeUtils.isTruthy(inputObj)) {
            block.func(listOf(inputObj))
        }

        return inputObj
    }
}
