/*
 * Implements a take operation over a collection or a string, keeping either the first arg1 items
 * when arg1 is a Long or the leading run accepted by arg1 when it is a FuncValue. Both arguments
 * must be non-null, and any other type is passed to throwUnexpectedType.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
private suspend fun wrapFuncValue13(args: List<Any?>): Any? {
    // Every declared argument type must be one the runtime supports
    for (type in arrayOf(Any::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg0 = args.getOrNull(0)
    if (arg0 == null) {
        throwUnexpectedType(0, arg0, Any::class)
    }
    for (type in arrayOf(Any::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg1 = args.getOrNull(1)
    if (arg1 == null) {
        throwUnexpectedType(1, arg1, Any::class)
    }

    return when (arg0) {
        is Collection<*> -> when (arg1) {
            is Long -> arg0.take(arg1.toInt())
            is FuncValue -> arg0.takeWhile {
                // Each element goes to the predicate as a one-element argument list, and iteration
                // stops at the first falsy result.
                val elem = listOf(it)
                isTruthy(arg1.func(elem))
            }

            else -> throwUnexpectedType(1, arg1, null)
        }

        is String -> when (arg1) {
            is Long -> arg0.take(arg1.toInt())
            is FuncValue -> {
                // idx is the first character the predicate rejects, or the length if none is
                // rejected, so "abc" with only 'c' rejected yields "ab".
                val idx = arg0.indices.find {
                    val elem = listOf(arg0[it])
                    !isTruthy(arg1.func(elem))
                } ?: arg0.length

                arg0.substring(0, idx)
            }

            else -> throwUnexpectedType(1, arg1, null)
        }

        else -> throwUnexpectedType(0, arg0, null)
    }
}
