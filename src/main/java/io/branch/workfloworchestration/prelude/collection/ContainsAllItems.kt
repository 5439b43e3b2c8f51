/*
 * Checks whether the collection in argument slot 0 holds every element of the collection in slot
 * 1. Each slot's declared type is checked against the engine's supported types before the slot is
 * read.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

fun containsAllItems(list: List<Any?>): Boolean {
    // Reject argument types the engine does not support
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val boundCollection = list.getOrNull(0)
    // throwUnexpectedType cannot return normally, since boundCollection is then used as a
    // Collection; a missing or null slot also ends here.
    if (boundCollection !is Collection<*>) TypeUtils.throwUnexpectedType(0, boundCollection, Collection::class)
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val boundItems = list.getOrNull(1)
    if (boundItems !is Collection<*>) TypeUtils.throwUnexpectedType(1, boundItems, Collection::class)
    // Duplicates in boundItems need to match only once, and an empty second collection yields
    // true.
    return boundCollection.containsAll(elements = boundItems)
}
