/*
 * Groups the items of a collection by the value a function returns for each, giving a map from
 * each returned value to the items that produced it. Both arguments are checked for supported type
 * and kind before any call. The function is then invoked once per item, in iteration order, with a
 * one-element argument list.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal suspend fun collectionWrapFuncValue21(args: List<Any?>): Any? {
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

    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val predicate = args.getOrNull(1)
    if (predicate !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, predicate, FuncValue::class)
    }

    // The map keeps keys in first-seen order and each list keeps input order. For example, items
    // 1, 2, 3 keyed by parity give {1=[1, 3], 0=[2]}.
    val groupedBy = mutableMapOf<Any?, MutableList<Any?>>()
    collectionArg.forEach {
        // A null result is a valid key, so such items are grouped under null.
        val dimension = (predicate.func as suspend (List<Any?>) -> Any?)(listOf(it))

        groupedBy.getOrPut(dimension) { mutableListOf() }.add(it)
    }

    return groupedBy
}
