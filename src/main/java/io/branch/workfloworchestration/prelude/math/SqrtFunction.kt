/*
 * Square root over a script argument list: it validates the first argument, limits it to Long or
 * Double, and then takes its root.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.sqrt

internal suspend fun sqrtFunction(
    arguments: List<Any?>,
): Any {
    // The declared argument type must be one the runtime can handle
    for (type in arrayOf(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // getOrNull turns a missing first argument into null, which then fails the Number check below.
    val argument1 = arguments.getOrNull(0)
    if (argument1 !is Number) {
        TypeUtils.throwUnexpectedType(0, argument1, Number::class)
    }
    val argumentValue1: Number = argument1
    // Rejects numbers such as Int or Float even though they are Numbers.
    checkSupportedNumbers(argumentValue1)

    // A negative input, such as −4, yields NaN rather than an error.
    return sqrt(argumentValue1.toDouble())
}
