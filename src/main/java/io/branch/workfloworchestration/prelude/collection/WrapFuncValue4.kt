/*
 * Reports whether a map holds a given value, after checking that Map, and then Any, are registered
 * in TypeUtils.supportedTypes before reading each argument.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

internal class WrapFuncValue4 : WorkflowFunction {

    override suspend fun invoke(args: List<Any?>): Any? {
        for (type in arrayOf(Map::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val map = args.getOrNull(0)
        if (map !is Map<*, *>) {
            TypeUtils.throwUnexpectedType(0, map, Map::class)
        }
        for (type in arrayOf(Any::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        // A missing second argument reads as null, so the lookup then asks whether the map holds a
        // null value; for {"a" to 1} and 1 the result is true.
        val value = args.getOrNull(1)
        return map.containsValue(value)
    }

}
