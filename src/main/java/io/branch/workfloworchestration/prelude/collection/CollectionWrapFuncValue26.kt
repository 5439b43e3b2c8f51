/*
 * Returns the values of a map argument as a list, after the same supported-type and kind checks on
 * the first argument.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun collectionWrapFuncValue26(args: List<Any?>): Any? {
    // Only argument types known to the runtime may be requested
    for (type in arrayOf<KClass<*>>(Map::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val mapArg = args.getOrNull(0)
    if (mapArg !is Map<*, *>) {
        TypeUtils.throwUnexpectedType(0, mapArg, Map::class)
    }

    // Values may repeat, and the list keeps every one, so {a=1, b=1} gives [1, 1].
    return mapArg.values.toList()
}
