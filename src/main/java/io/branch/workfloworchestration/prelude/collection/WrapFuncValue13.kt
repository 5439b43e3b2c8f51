package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.BuiltinFunction
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.asBoolean
import io.branch.workfloworchestration.core.supportedArgumentTypes
import io.branch.workfloworchestration.core.throwInvalidArgument

/**
 * Returns a prefix: the first N items for a Long, or the leading items while the function holds.
 */
private suspend fun wrapFuncValue13(args: List<Any?>): Any? {
    // Every declared argument type must be one the runtime supports
    for (type in arrayOf(Any::class)) {
        if (!supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg0 = args.getOrNull(0)
    // Only null is rejected here; the real type check happens in the when below.
    if (arg0 == null) {
        throwInvalidArgument(0, arg0, Any::class)
    }
    for (type in arrayOf(Any::class)) {
        if (!supportedArgumentTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg1 = args.getOrNull(1)
    if (arg1 == null) {
        throwInvalidArgument(1, arg1, Any::class)
    }

    return when (arg0) {
        is Collection<*> -> when (arg1) {
            is Long -> arg0.take(arg1.toInt())
            is BuiltinFunction -> arg0.takeWhile {
                // Each element goes to the function as a one-item argument list.
                val elem = listOf(it)
                arg1.function(elem).asBoolean()
            }

            else -> throwInvalidArgument(1, arg1, null)
        }

        is String -> when (arg1) {
            is Long -> arg0.take(arg1.toInt())
            is BuiltinFunction -> {
                // Index of the first failing character, or the full length if none fails; "ab1c"
                // with a letter test gives "ab".
                val idx = arg0.indices.find {
                    val elem = listOf(arg0[it])
                    !arg1.function(elem).asBoolean()
                } ?: arg0.length

                arg0.substring(0, idx)
            }

            else -> throwInvalidArgument(1, arg1, null)
        }

        else -> throwInvalidArgument(0, arg0, null)
    }
}
