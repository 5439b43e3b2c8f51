/*
 * Returns the negation of a membership test chosen by the runtime type of slot 0: substring for
 * strings, element for collections, key for maps. Any other type, including null, goes to
 * throwUnexpectedType.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

fun notContainsItem(list: List<Any?>): Boolean {
    // Reject argument types the engine does not support
    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val boundCollection = list.getOrNull(0)
    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val item = list.getOrNull(1)
    return when (boundCollection) {
        is String -> {
            // A string container needs a CharSequence item, and the match is case-sensitive, so
            // for "Abc" and "a" the result is true.
            if (item !is CharSequence) TypeUtils.throwUnexpectedType(1, item, null)
            !boundCollection.contains(other = item, ignoreCase = false)
        }

        is Collection<*> -> !boundCollection.contains(element = item)

        is Map<*, *> -> !boundCollection.containsKey(key = item)

        else -> TypeUtils.throwUnexpectedType(0, boundCollection, null)
    }
}
