/*
 * Filters a map by its values: the first argument is the map, the second a FuncValue predicate,
 * and the result is a new map holding only the entries whose value gets a result that
 * TypeUtils.isTruthy accepts.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

// Keeps the map entries whose value passes the given predicate.
class DiscoExtraFunction24: WorkflowFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(Map::class)) {
            throw UnsupportedArgumentTypeException(Map::class)
        }
        val mapArg = args.getOrNull(0)
        if (mapArg !is Map<*, *>) {
            TypeUtils.throwUnexpectedType(0, mapArg, Map::class)
        }
        // The cast is unchecked, so neither keys nor values are verified here, and a null value is
        // handed to the predicate as it is.
        @Suppress("UNCHECKED_CAST")
        val map: Map<Any, Any?> = mapArg as Map<Any, Any?>
        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val predicateArg = args.getOrNull(1)
        if (predicateArg !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, predicateArg, FuncValue::class)
        }
        // The predicate's function must be a WorkflowFunction. It gets a one-element list holding the
        // value.
        val argValue: FuncValue = predicateArg
        // filter is inline, so the suspending predicate can run inside it; entries keep their
        // iteration order, and an empty map gives an empty result without calling the predicate.
        return map.filter { entry ->
            TypeUtils.isTruthy(
                (argValue.func as WorkflowFunction).invoke(listOf(entry.value))
            )
        }
    }
}
