/*
 * Floors a numeric argument. A Double goes to the nearest whole Double at or below it, while a
 * Long is returned unchanged.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.floor

fun wrapSpecial8(arguments: List<Any?>): Number {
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

    // floor(-2.5) is -3.0 and floor(2.5) is 2.0; NaN and infinities come back as they are.
    return when (number) {
        is Double -> floor(number)
        is Long -> number
        else -> throw IllegalStateException()
    }
}
