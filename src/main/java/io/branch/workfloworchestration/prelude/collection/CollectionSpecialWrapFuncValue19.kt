/*
 * Copies a map into a new HashMap, so later changes to the copy leave the given map untouched.
 * Keys and values themselves are shared, and entry order is not kept.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
suspend fun collectionSpecialWrapFuncValue19(args: List<Any?>): Any? {
    if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
    val mapArg = args.getOrNull(0)?.let { it as? Map<*, *> } ?: throwUnexpectedType(0, args.getOrNull(0), Map::class)

    return HashMap(mapArg)
}
