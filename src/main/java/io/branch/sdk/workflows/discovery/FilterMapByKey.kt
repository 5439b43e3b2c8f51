/*
 * Returns a new map holding only the entries whose key passes a predicate, after checking that
 * argument 0 is a map and argument 1 a FuncValue.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("UNCHECKED_CAST")
internal val filterMapByKey: suspend (List<Any?>) -> Any? = { args ->
    if (Map::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Map::class)
    }
    val map = args.getOrNull(0)
    if (map !is Map<*, *>) {
        TypeUtils.throwUnexpectedType(0, map, Map::class)
    }

    if (FuncValue::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(FuncValue::class)
    }
    val func = args.getOrNull(1)
    if (func !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, func, FuncValue::class)
    }

    (map as Map<String, Any?>).filterKeys {
        // The function is called once per key, with that key as its only argument; an entry stays
        // when isTruthy accepts the result, and an empty map never calls it.
        TypeUtils.isTruthy((func.func as suspend (List<Any?>) -> Any?)(listOf(it)))
    }
}
