/*
 * Reorders a collection so that its items follow their position in a second list giving the wanted
 * order. Both arguments are checked for supported type and kind before sorting, and a new list is
 * returned.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun collectionWrapFuncValue23(args: List<Any?>): Any? {
    // Only argument types known to the runtime may be requested
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val collectionArg = args.getOrNull(0)
    if (collectionArg !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, collectionArg, Collection::class)
    }

    for (type in arrayOf<KClass<*>>(List::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val ordersArg = args.getOrNull(1)
    if (ordersArg !is List<*>) {
        TypeUtils.throwUnexpectedType(1, ordersArg, List::class)
    }

    // indexOf yields -1 for items missing from the order list, so they come first. The sort is
    // stable, so ties keep input order. For example, [c, x, a] with order [a, c] gives [x, a, c].
    val comparator = compareBy<Any?> { ordersArg.indexOf(it) }
    return collectionArg.sortedWith(comparator)
}
