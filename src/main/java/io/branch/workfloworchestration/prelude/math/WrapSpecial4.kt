/*
 * Returns the base-10 logarithm of a Double or Long argument; any other type, including a missing
 * argument, throws IllegalStateException.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.log10

fun wrapSpecial4(arguments: List<Any?>): Double {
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

    // log10(1000.0) is 3.0; zero gives negative infinity and a negative input gives NaN.
    return log10(v)
}
