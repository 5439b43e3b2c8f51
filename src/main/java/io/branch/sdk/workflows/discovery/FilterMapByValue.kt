package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FunctionValue
import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("UNCHECKED_CAST")
internal val filterMapByValue: suspend (List<Any?>) -> Any? = { args ->
    if (Map::class !in TypeChecks.supportedTypes) {
        throw UnsupportedArgumentTypeException(Map::class)
    }
    val map = args.getOrNull(0)
    if (map !is Map<*, *>) {
        TypeChecks.throwArgumentTypeMismatch(0, map, Map::class)
    }

    if (FunctionValue::class !in TypeChecks.supportedTypes) {
        throw UnsupportedArgumentTypeException(FunctionValue::class)
    }
    val func = args.getOrNull(1)
    if (func !is FunctionValue) {
        TypeChecks.throwArgumentTypeMismatch(1, func, FunctionValue::class)
    }

    (map as Map<Any?, Any?>).filterValues {
        // Called once per entry with the value, possibly null, as its only argument; any truthy
        // result keeps the entry.
        TypeChecks.isTruthy((func.function as suspend (List<Any?>) -> Any?)(listOf(it)))
    }
}
