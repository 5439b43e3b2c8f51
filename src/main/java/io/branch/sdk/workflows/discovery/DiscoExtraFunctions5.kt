/*
 * Maps each list item through a function value, called with a one-element argument list, and
 * returns the results in list order.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

class DiscoExtraFunctions5 : suspend (List<Any?>) -> Any? {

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
        val transform = arguments.getOrNull(1)
        if (transform !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, transform, FuncValue::class)
        }

        // Null results are left out
        return list.mapNotNull { item ->
            val result = (transform.func as suspend (List<Any?>) -> Any?)(listOf(item))
            // A null result drops its item, so the output can be shorter than the input. For [1,
            // 2, 3] with a transform that returns null for 2, two results remain, and an empty
            // list never calls the transform.
            result
        }

    }
}
