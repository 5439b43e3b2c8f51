/*
 * Reports whether every element of the second collection appears in the first, after confirming
 * that Collection is in TypeUtils.supportedTypes and that both arguments are collections.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

internal class WrapFuncValue5 : WorkflowFunction {

    override suspend fun invoke(args: List<Any?>): Any? {
        for (type in arrayOf(Collection::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val collection = args.getOrNull(0)
        if (collection !is Collection<*>) {
            TypeUtils.throwUnexpectedType(0, collection, Collection::class)
        }
        for (type in arrayOf(Collection::class)) {
            if (type !in TypeUtils.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val elements = args.getOrNull(1)
        if (elements !is Collection<*>) {
            TypeUtils.throwUnexpectedType(1, elements, Collection::class)
        }
        // An empty second collection yields true. For [1, 2, 3] and [3, 1] the result is true, and
        // for [1, 2] and [2, 4] it is false. Repeated elements need no matching count.
        return collection.containsAll(elements)
    }

}
