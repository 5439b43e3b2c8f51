/*
 * Returns the absolute value of a numeric argument and keeps its type: a Double stays a Double and
 * a Long stays a Long.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.absoluteValue

fun wrapSpecial11(arguments: List<Any?>): Number {
    for (type in arrayOf(Number::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val number = arguments.getOrNull(0)
    if (number !is Number) {
        TypeUtils.throwUnexpectedType(0, number, Number::class)
    }

    checkSupportedNumbers(number)

    // Long.MIN_VALUE has no positive Long counterpart, so its absolute value comes back unchanged
    // and negative; -0.0 becomes 0.0.
    return when (number) {
        is Double -> number.absoluteValue
        is Long -> number.absoluteValue
        else -> throw IllegalStateException()
    }
}
