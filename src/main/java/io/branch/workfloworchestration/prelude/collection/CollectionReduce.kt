/*
 * Folds a collection from left to right with a script-supplied function: arguments are
 * type-checked first, then the first element seeds the accumulator and each later element is
 * combined with it through the callback.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
suspend fun collectionReduce(args: List<Any?>): Any? {
    // Argument 0: collection
    if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
    val collection = args.getOrNull(0)
    // throwUnexpectedType never returns, which is what lets the code below use collection and
    // callback with their checked types.
    if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
    // Argument 1: callback
    if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
    val callback = args.getOrNull(1)
    if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)

    // Reduce implementation
    val iterator = collection.iterator()
    // A single-element collection returns that element without calling the callback.
    if (!iterator.hasNext()) throw UnsupportedOperationException("Empty collection can't be reduced.")
    var accumulator: Any? = iterator.next()
    while (iterator.hasNext()) {
        val element = iterator.next()
        // For [1, 2, 3] with addition this gives add(1, 2) = 3, then add(3, 3) = 6.
        accumulator = callback.func(listOf(accumulator, element))
    }

    return accumulator
}
