/*
 * Reduces a collection with a function value: after argument 0 is checked as a Collection and
 * argument 1 as a FuncValue, the first element seeds an accumulator, and each remaining element
 * replaces it with func(accumulator, element).
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

private suspend fun collectionWrapFuncValue9(
    args: List<Any?>
): Any? {
    // Each expected argument type has to be a supported one before the argument is read
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val collection =
        args.getOrNull(0)
    if (collection !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, collection, Collection::class)
    }

    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val func =
        args.getOrNull(1)
    if (func !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, func, FuncValue::class)
    }

    val iterator = collection.iterator()
    // Without a first element there is no seed, so an empty collection is an error.
    if (!iterator.hasNext()) {
        throw UnsupportedOperationException("Empty collection can't be reduced.")
    }

    // With one element, that element is returned and func is never called.
    var accumulator: Any? = iterator.next()

    while (iterator.hasNext()) {
        // For [1, 2, 3] and an adding function: func([1, 2]) gives 3, then func([3, 3]) gives 6.
        accumulator = func.func(listOf(accumulator, iterator.next()))
    }

    return accumulator
}
