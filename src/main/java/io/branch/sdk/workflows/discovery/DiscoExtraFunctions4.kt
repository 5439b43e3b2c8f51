/*
 * Drops each item whose selector key has already appeared, keeping the list order and the first
 * item for each key. The arguments are a list and a function value, checked in that order. The
 * selector is called once per item with a one-element argument list.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

class DiscoExtraFunctions4 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any {
        if (List::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(List::class)
        }
        val list = arguments.getOrNull(0)
        if (list !is List<*>) {
            TypeUtils.throwUnexpectedType(0, list, List::class)
        }

        if (FuncValue::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val selector = arguments.getOrNull(1)
        if (selector !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, selector, FuncValue::class)
        }

        // Keeps only the first item for each key the selector returns
        val set = mutableSetOf<Any?>()
        return list.filter { item ->
            val result = (selector.func as suspend (List<Any?>) -> Any?)(listOf(item))
            // Keys are compared by equals and hashCode, and a null key counts like any other.
            // Items [a, b, c] with keys [1, null, 1] give [a, b].
            val isPresent = set.contains(result)
            set.add(result)
            isPresent.not()
        }

    }
}
