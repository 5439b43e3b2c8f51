/*
 * Returns the character count of a String, or the size of a Collection or Map, always widened to
 * Long.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Length of a string, collection or map, as a Long
public val lengthFunc: FuncValue = FuncValue { input ->
    if (Any::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Any::class)
    }
    val value = input.getOrNull(0)
    // Any other value throws an IllegalStateException with no message. This includes null and a
    // missing argument.
    val length = when (value) {
        is String -> value.length
        is Collection<*> -> value.size
        is Map<*, *> -> value.size
        else -> throw IllegalStateException()
    }
    length.toLong()
}
