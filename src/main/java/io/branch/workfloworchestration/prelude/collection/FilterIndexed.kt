package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Keeps the elements for which the predicate, given index and element, is truthy
public val filterIndexedFunc: FuncValue = FuncValue { input ->
    if (Collection::class !in TypeChecks.supportedTypes) {
        throw UnsupportedArgumentTypeException(Collection::class)
    }
    val collection = input.getOrNull(0)
    if (collection !is Collection<*>) {
        TypeChecks.argumentTypeMismatch(0, collection, Collection::class)
    }
    if (FuncValue::class !in TypeChecks.supportedTypes) {
        throw UnsupportedArgumentTypeException(FuncValue::class)
    }
    val predicate = input.getOrNull(1)
    if (predicate !is FuncValue) {
        TypeChecks.argumentTypeMismatch(1, predicate, FuncValue::class)
    }
    // The index comes first, zero-based, as a Long. For [a, b, c] with "index is even", the result
    // is [a, c].
    collection.filterIndexed { i, x -> TypeChecks.isTruthy(predicate.func(listOf(i.toLong(), x))) }
}
