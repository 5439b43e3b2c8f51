package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Keeps the elements for which the predicate result is truthy
public val filterFunc: FuncValue = FuncValue { input ->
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
    // As in reduce, the smart cast relies on argumentTypeMismatch never returning.
    if (predicate !is FuncValue) {
        TypeChecks.argumentTypeMismatch(1, predicate, FuncValue::class)
    }
    // The predicate result need not be Boolean, since isTruthy decides. Element order is kept.
    collection.filter { TypeChecks.isTruthy(predicate.func(listOf(it))) }
}
