/*
 * Folds a collection into one value, starting from an initial value and applying a binary
 * FuncValue. It checks the collection, then the initial value's type support, then the function.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Folds the collection from the initial value with the given binary function
public val reduceFunc: FuncValue = FuncValue { input ->
    if (Collection::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Collection::class)
    }
    val collection = input.getOrNull(0)
    if (collection !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, collection, Collection::class)
    }
    if (Any::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Any::class)
    }
    // The initial value itself is not type-checked, so it may be null, including when the argument
    // is missing.
    val initial = input.getOrNull(1)
    if (FuncValue::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(FuncValue::class)
    }
    val function = input.getOrNull(2)
    if (function !is FuncValue) {
        TypeUtils.throwUnexpectedType(2, function, FuncValue::class)
    }
    // The function receives [accumulator, element]. For [1, 2] with initial 0, it runs f(0, 1) and
    // then f(result, 2). An empty collection returns initial unchanged.
    collection.fold(initial) { a, b -> function.func(listOf(a, b)) }
}
