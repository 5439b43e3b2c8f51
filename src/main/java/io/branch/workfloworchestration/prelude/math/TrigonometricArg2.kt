/*
 * Shared adapter that runs a two-argument math callable, such as Atan2Function, on a script
 * argument list. It validates arguments 0 and 1 in that order, limits both to Long or Double, and
 * passes them as Doubles. Any arguments after the second are ignored.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal suspend fun trigonometricArg2(
    function: (Any?, Any?) -> Any,
    arguments: List<Any?>,
): Any? {
    // The declared argument types must be ones the runtime can handle
    for (type in arrayOf(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val argument1 = arguments.getOrNull(0)
    if (argument1 !is Number) {
        TypeUtils.throwUnexpectedType(0, argument1, Number::class)
    }
    val argumentValue1: Number = argument1
    // The supported-type check is repeated for the second argument's declared type before that
    // argument is read.
    for (type in arrayOf(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val argument2 = arguments.getOrNull(1)
    // A missing second argument arrives here as null and is reported at index 1.
    if (argument2 !is Number) {
        TypeUtils.throwUnexpectedType(1, argument2, Number::class)
    }
    val argumentValue2: Number = argument2
    // Both values are checked together, so an error reports position 0 or 1 within this pair.
    checkSupportedNumbers(argumentValue1, argumentValue2)
    val argumentValue11 = argumentValue1.toDouble()
    val argumentValue21 = argumentValue2.toDouble()

    // For example, with Atan2Function and Long arguments 1 and 1, both become 1.0 and the result
    // is π/4 ≈ 0.785.
    return (function(argumentValue11, argumentValue21) as Number).toDouble()
}
