/*
 * Keeps the elements of a collection for which a predicate FuncValue returns something truthy. It
 * checks the collection and then the predicate, in argument order, before any element is tested.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Keeps the elements for which the predicate result is truthy
public val filterFunc: FuncValue = FuncValue { input ->
    if (Collection::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Collection::class)
    }
    // A missing argument comes back as null and fails the type check below. throwUnexpectedType
    // must never return, since the smart cast used later depends on it.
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
    // The predicate is called once per element with a one-element argument list. Kept elements
    // stay in the collection's iteration order.
    collection.filter { TypeUtils.isTruthy(predicate.func(listOf(it))) }
}
