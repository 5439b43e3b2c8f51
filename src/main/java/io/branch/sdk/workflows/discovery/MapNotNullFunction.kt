/*
 * Transforms each list element with a callback and drops the results that are null. Argument 0
 * must be a List and argument 1 a FuncValue.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal class MapNotNullFunction : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(argValues: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(List::class)) {
            throw UnsupportedArgumentTypeException(List::class)
        }
        val inputArr = argValues.getOrNull(0)
        if (inputArr !is List<*>) TypeUtils.throwUnexpectedType(0, inputArr, List::class)

        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val transformer = argValues.getOrNull(1)
        if (transformer !is FuncValue) TypeUtils.throwUnexpectedType(1, transformer, FuncValue::class)

        // The output can be shorter than the input. For example, [1, 2, 3] with a callback that
        // returns null for 2 gives two results, and an empty input gives an empty list.
        return inputArr.mapNotNull { transformer.func(listOf(it)) }
    }
}
