/*
 * Works like filterFunc, except that the predicate receives each element's position as well as the
 * element. The same two type checks run first, in the same order.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Keeps the elements for which the predicate, given index and element, is truthy
public val filterIndexedFunc: FuncValue = FuncValue { input ->
    if (Collection::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Collection::class)
    }
    val collection = input.getOrNull(0)
    if (collection !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, collection, Collection::class)
    }
    if (FuncValue::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(FuncValue::class)
    }
    val predicate = input.getOrNull(1)
    if (predicate !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, predicate, FuncValue::class)
    }
    // The index comes first and is converted to Long. For [a, b] the predicate receives [0L, a]
    // and then [1L, b].
    collection.filterIndexed { i, x -> TypeUtils.isTruthy(predicate.func(listOf(i.toLong(), x))) }
}
