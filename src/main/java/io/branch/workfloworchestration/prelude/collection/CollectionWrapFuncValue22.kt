package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal suspend fun collectionWrapFuncValue22(args: List<Any?>): Any? {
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

    // Keyed by item, so equal items collapse: [b, a, b] sorts to two entries, and a repeated item
    // keeps the key computed last.
    val keyed = HashMap<Any?, Any?>()
    for (item in collectionArg) {
        keyed[item] = (predicate.func as suspend (List<Any?>) -> Any?)(listOf(item)).asComparable()
    }

    // The sort is stable over the entries, so ties keep HashMap iteration order rather than input
    // order.
    return keyed.entries
        .sortedWith(compareBy { entry: Map.Entry<Any?, Any?> -> entry.value as Comparable<*> })
        .map { it.key }
}
