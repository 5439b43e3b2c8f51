/*
 * Returns a shallow copy of a map as a new HashMap, rejecting anything that is not a Map.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
private suspend fun wrapFuncValue19(args: List<Any?>): Any? {
    // Every declared argument type must be one the runtime supports
    for (type in arrayOf(Map::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg0 = args.getOrNull(0)
    if (arg0 !is Map<*, *>) {
        throwUnexpectedType(0, arg0, Map::class)
    }

    // Being a HashMap, the copy does not keep the iteration order of an ordered input map.
    return HashMap(arg0)
}
