/*
 * Raises the first numeric argument to the power of the second. It uses Double.pow when either
 * side is a Double or the exponent is negative, and otherwise computes an exact Long by repeated
 * squaring in the nested helper.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.pow

fun wrapSpecial7(arguments: List<Any?>): Number {
    // power(3, 5) walks exp through 5, 2 and 1, so result becomes 3, stays 3, then becomes 3 * 81
    // = 243. An exp of 0 still runs the loop once and returns 1.
    fun power(base: Long, exp: Long): Long {
        var result = 1L
        var base = base
        var exp = exp

        do {
            // If exp is odd, multiply base with result
            if (exp and 1L == 1L) {
                // Long multiplication wraps around on overflow without throwing.
                result *= base
            }

            // Halve the exponent and square the base
            exp = exp shr 1
            base *= base
        } while (exp != 0L)

        return result
    }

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

    // A negative exponent must go to pow, because shifting a negative Long right never reaches
    // zero and the helper's loop would not end; 2 and -1 give 0.5.
    return if (aNumber is Double || bNumber is Double || bNumber.toLong() < 0) {
        aNumber.toDouble().pow(bNumber.toDouble())
    } else {
        when {
            aNumber is Long || bNumber is Long -> power(aNumber.toLong(), bNumber.toLong())
            else -> throw IllegalStateException()
        }
    }
}
