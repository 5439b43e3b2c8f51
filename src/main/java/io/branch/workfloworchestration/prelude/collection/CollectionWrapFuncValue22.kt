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

    // Each item is paired with its own key, so equal items are all kept.
    val keyed = ArrayList<Pair<Any?, Any?>>()
    for (item in collectionArg) {
        keyed.add(item to (predicate.func as suspend (List<Any?>) -> Any?)(listOf(item)).asComparable())
    }

    // The sort is stable over the pairs, so ties keep input order. A null key sorts first.
    val nullKey = null.asComparable()
    return keyed
        .sortedWith(Comparator { x, y ->
            when {
                y.second === nullKey -> if (x.second === nullKey) 0 else 1
                else -> (x.second as Comparable<Any?>).compareTo(y.second)
            }
        })
        .map { it.first }
}
