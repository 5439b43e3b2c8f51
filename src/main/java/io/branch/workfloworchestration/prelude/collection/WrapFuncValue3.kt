/*
 * Computes a negated containment test, returning true when the second argument is absent from the
 * first. Before reading each argument, it confirms that the accepted type is registered in
 * TypeUtils.supportedTypes. The container's runtime type then picks the lookup.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

internal class WrapFuncValue3 : WorkflowFunction {

    override suspend fun invoke(args: List<Any?>): Any? {
        for (type in arrayOf(Any::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        // A missing argument reads as null, so a null container reaches the else branch, which
        // cannot return normally.
        val container = args.getOrNull(0)
        for (type in arrayOf(Any::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val element = args.getOrNull(1)
        // Negated membership: substring for strings, element for collections, key for maps.
        return !when (container) {
            is String -> {
                if (element !is CharSequence) {
                    TypeUtils.throwUnexpectedType(1, element, null)
                }
                // For example, container "workflow" with element "flow" gives true here, so the
                // function returns false.
                container.contains(element, ignoreCase = false)
            }
            is Collection<*> -> container.contains(element)
            is Map<*, *> -> container.containsKey(element)
            else -> TypeUtils.throwUnexpectedType(0, container, null)
        }
    }

}
