/*
 * Flattens a collection through a workflow function value. Each element is passed alone to the
 * function, which must return a list, and the returned lists are concatenated in order. The
 * collection is validated before the function value.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

internal class WrapFuncValue8 : WorkflowFunction {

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
        // A null result throws NullPointerException and a non-List result throws
        // ClassCastException. With a function returning [x, x], the input [1, 2] becomes [1, 1, 2,
        // 2].
        return collection.flatMap { ele ->
            closureFunc(listOf(ele))!! as List<Any?>
        }
    }
}
