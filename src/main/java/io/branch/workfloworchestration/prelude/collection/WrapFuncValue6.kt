/*
 * Applies a workflow function value to each element of a collection and returns the results as a
 * list in iteration order. The collection is validated first and the function value second, each
 * after its type is confirmed in TypeUtils.supportedTypes. The function is then unwrapped and
 * called once per element.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

internal class WrapFuncValue6 : WorkflowFunction {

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

        // Unchecked cast; a function that is not a WorkflowFunction fails here with ClassCastException
        // before any element is processed.
        val closureFunc = inner.func as WorkflowFunction
        // Each call gets a one-element argument list and runs in sequence. An empty collection
        // gives an empty list, and a function adding one turns [1, 2] into [2, 3].
        return collection.map { ele ->
            closureFunc(listOf(ele))
        }
    }
}
