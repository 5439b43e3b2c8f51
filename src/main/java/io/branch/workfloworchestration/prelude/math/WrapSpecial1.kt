/*
 * Returns the logarithm of the first argument in the base given by the second, computed as
 * ln(value) / ln(base).
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.ln

fun wrapSpecial1(arguments: List<Any?>): Double {
    for (type in arrayOf(Any::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val value = arguments.getOrNull(0)
    for (type in arrayOf(Any::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val base = arguments.getOrNull(1)

    // Only Double and Long are accepted; anything else, including null from a missing argument,
    // throws IllegalStateException.
    val v = when (value) {
        is Double -> value
        is Long -> value.toDouble()
        else -> throw IllegalStateException()
    }

    // Value 100 and base 10 give ln 100 / ln 10 = 2.0. The value itself is unchecked, so ln of 0
    // is negative infinity and ln of a negative value is NaN, and these carry into the quotient.
    val b = when (base) {
        is Double -> base
        is Long -> base.toDouble()
        else -> throw IllegalStateException()
    }

    // A base that is not positive or equals one has no logarithm
    return if (b <= 0 || b == 1.0) Double.NaN else ln(v) / ln(b)
}
