package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import app.cricket.util.ListUtils
import vm.ListFunction

// Keeps the map entries whose key passes the given predicate.
class DiscoExtraFunction23: ListFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedTypes.contains(Map::class)) {
            throw UnsupportedArgumentTypeException(Map::class)
        }
        val mapArg = args.getOrNull(0)
        if (mapArg !is Map<*, *>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, mapArg, Map::class)
        }
        @Suppress("UNCHECKED_CAST")
        val map: Map<Any, Any?> = mapArg as Map<Any, Any?>
        if (!ArgumentTypeChecker.supportedTypes.contains(ArgumentValue::class)) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        val predicateArg = args.getOrNull(1)
        if (predicateArg !is ArgumentValue) {
            ArgumentTypeChecker.argumentTypeMismatch(1, predicateArg, ArgumentValue::class)
        }
        // The predicate's function must be a ListFunction. It gets a one-element list holding the
        // key.
        val argValue: ArgumentValue = predicateArg
        // Every key is cast to String, so a non-String key throws ClassCastException. The
        // predicate runs once per entry, and kept entries stay in iteration order.
        return map.filter { entry ->
            ArgumentTypeChecker.isTrue(
                (argValue.function as ListFunction).invoke(ListUtils.singletonList(entry.key as String))
            )
        }
    }
}
