package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal fun toHashMapFunction(args: List<Any?>): Any? {
    for (type in arrayOf(Map::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val map = args.getOrNull(0)
    if (map !is Map<*, *>) {
        TypeUtils.throwUnexpectedType(0, map, Map::class)
    }
    // Entries are copied into a new mutable HashMap, so later changes to the result do not touch
    // the input map, and insertion order is not kept.
    return HashMap(map)
}
