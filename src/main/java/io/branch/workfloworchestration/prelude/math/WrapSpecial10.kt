/*
 * Rounds a numeric argument. A Double goes to the nearest whole Double, with ties going to the
 * even neighbour, while a Long is returned as is.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.round

fun wrapSpecial10(arguments: List<Any?>): Number {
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

    // round(2.5) gives 2.0 and round(3.5) gives 4.0; the result stays a Double, not a Long.
    return when (number) {
        is Double -> round(number)
        is Long -> number
        else -> throw IllegalStateException()
    }
}
