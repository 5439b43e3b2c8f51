/*
 * Returns the smaller of two numeric arguments. Each must be a Number, and a mismatch is reported
 * by index 0 or 1. The result is a Double when either side is a Double, otherwise a Long.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

fun wrapSpecial5(arguments: List<Any?>): Number {
    for (type in arrayOf(Number::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val aNumber = arguments.getOrNull(0)
    if (aNumber !is Number) {
        TypeUtils.throwUnexpectedType(0, aNumber, Number::class)
    }
    for (type in arrayOf(Number::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val bNumber = arguments.getOrNull(1)
    if (bNumber !is Number) {
        TypeUtils.throwUnexpectedType(1, bNumber, Number::class)
    }

    checkSupportedNumbers(aNumber, bNumber)

    // The Double branch is tested first, so Long 3 and 2.5 give 2.5, while Longs 3 and 7 give Long
    // 3; a pair with neither a Double nor a Long throws.
    return when {
        aNumber is Double || bNumber is Double -> aNumber.toDouble().coerceAtMost(bNumber.toDouble())
        aNumber is Long || bNumber is Long -> aNumber.toLong().coerceAtMost(bNumber.toLong())
        else -> throw IllegalStateException()
    }
}
