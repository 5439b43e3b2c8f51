/*
 * Folds a collection from left to right with a workflow function value. The first element seeds
 * the accumulator, and each later element is combined with it by calling the reducer's func with a
 * two-element list of accumulator and element.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

class ReduceListFunction : WorkflowFunction {
    override suspend fun invoke(arguments: List<Any?>): Any? {
        // Each argument type must be supported before the argument is read.
        if (Collection::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Collection::class)
        }
        val collection = arguments.getOrNull(0)
        if (collection !is Collection<*>) {
            TypeUtils.throwUnexpectedType(0, collection, Collection::class)
        }
        if (FuncValue::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val reducer = arguments.getOrNull(1)
        if (reducer !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, reducer, FuncValue::class)
        }

        val iterator = collection.iterator()

        if (iterator.hasNext()) {
            // A one-element collection returns that element without calling the reducer. For [1,
            // 2, 3] with addition, func receives [1, 2] and then [3, 3], giving 6.
            var result: Any? = iterator.next()
            while (iterator.hasNext()) {
                result = reducer.func(listOf(result, iterator.next()))
            }
            return result
        }

        // With no initial value there is nothing to seed the accumulator, so an empty collection
        // throws rather than returning null.
        throw UnsupportedOperationException("Empty collection can't be reduced.")
    }

}
