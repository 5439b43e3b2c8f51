/*
 * Tests whether the first argument holds the second: a substring test for a string, element
 * membership for a collection, and key membership for a map. Each argument is checked against the
 * runtime's supported types, then read by position, so a missing argument is read as null.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal suspend fun collectionWrapFuncValue2(args: List<Any?>): Any? {
    // Only argument types known to the runtime may be requested
    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val collectionArg = args.getOrNull(0)

    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val itemArg = args.getOrNull(1)

    return when (collectionArg) {
        is String -> {
            // A string only accepts a character sequence, so a non-text item such as 3 is rejected
            // as argument 1 rather than converted.
            if (itemArg !is CharSequence) {
                TypeUtils.throwUnexpectedType(1, itemArg, null)
            }
            collectionArg.contains(itemArg)
        }

        is Collection<*> -> {
            (collectionArg as Collection<Any?>).contains(itemArg)
        }

        is Map<*, *> -> {
            (collectionArg as Map<Any?, Any?>).containsKey(itemArg)
        }

        else -> {
            // A null or missing first argument also lands here. A map is only searched by key,
            // never by value.
            TypeUtils.throwUnexpectedType(0, collectionArg, null)
        }
    }
}
