/*
 * Maps a collection through a workflow function value that receives each element's position along
 * with the element, and returns the results as a list. The collection is checked first, then the
 * function value, each after confirming its type is in TypeUtils.supportedTypes.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

internal class WrapFuncValue7 : WorkflowFunction {

    override suspend fun invoke(args: List<Any?>): Any? {
        for (type in arrayOf(Collection::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val collection = args.getOrNull(0)
        if (collection !is Collection<*>) {
            TypeUtils.throwUnexpectedType(0, collection, Collection::class)
        }
        for (type in arrayOf(FuncValue::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val inner = args.getOrNull(1)
        if (inner !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, inner, FuncValue::class)
        }

        val closureFunc = inner.func as WorkflowFunction
        // The index is widened to Long and passed first, so ["a", "b"] produces calls with [0L,
        // "a"] and [1L, "b"], and the results keep that order.
        return collection.mapIndexed { index, element ->
            closureFunc(listOf(index.toLong(), element))
        }
    }
}
