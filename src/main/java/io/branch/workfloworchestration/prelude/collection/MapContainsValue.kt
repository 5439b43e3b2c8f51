/*
 * Reports whether any value of the map in slot 0, not its keys, equals the object in slot 1.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

fun mapContainsValue(list: List<Any?>): Boolean {
    // Reject argument types the engine does not support
    for (type in arrayOf<KClass<*>>(Map::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val boundMap = list.getOrNull(0)
    if (boundMap !is Map<*, *>) TypeUtils.throwUnexpectedType(0, boundMap, Map::class)
    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    // This slot is not type-checked, so a missing or null slot searches for a null value and
    // matches entries whose value is null.
    val toFind = list.getOrNull(1)
    return boundMap.containsValue(value = toFind)
}
