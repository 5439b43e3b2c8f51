/*
 * Divides the natural logarithm of a Double or Long argument by MathBounds.LN2; any other type,
 * including a missing argument, throws IllegalStateException.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.ln

fun wrapSpecial3(arguments: List<Any?>): Double {
    for (type in arrayOf(Any::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val num = arguments.getOrNull(0)

    val v = when (num) {
        is Double -> num
        is Long -> num.toDouble()
        else -> throw IllegalStateException()
    }

    // Zero and negative inputs pass through ln unchecked, giving negative infinity and NaN before
    // the division.
    return ln(v) / MathBounds.LN2
}
