package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal suspend fun takeFunction(args: List<Any?>): Any? {
    // Both arguments are typed Any here, so the real type check happens in the when below.
    for (type in arrayOf(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // A null or missing argument goes to throwUnexpectedType, which cannot return here.
    val list = args.getOrNull(0) ?: TypeUtils.throwUnexpectedType(0, null, Any::class)
    for (type in arrayOf(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // A Long count keeps at most that many items and returns everything when it exceeds the size,
    // while a negative count makes take throw.
    val count = args.getOrNull(1) ?: TypeUtils.throwUnexpectedType(1, null, Any::class)
    // The count is either a fixed number or a predicate applied to each element.
    return when(list) {
        is Collection<*> -> when (count) {
            is Long -> list.take(count.toInt())
            is FuncValue -> {
                list.takeWhile {
                    // Elements are passed one at a time in a one-item list, and taking stops at
                    // the first falsy result.
                    TypeUtils.isTruthy((count.func as suspend (List<Any?>) -> Any?).invoke(listOf(it)))
                }
            }
            else -> TypeUtils.throwUnexpectedType(1, count, null)
        }
        is String -> when (count) {
            is Long -> list.take(count.toInt())
            is FuncValue -> {
                // For strings each Char is passed to the predicate, and a String prefix is
                // returned.
                list.takeWhile {
                    TypeUtils.isTruthy((count.func as suspend (List<Any?>) -> Any?).invoke(listOf(it)))
                }
            }
            else -> TypeUtils.throwUnexpectedType(1, count, null)
        }
        else -> TypeUtils.throwUnexpectedType(0, list, null)
    }
}
