/*
 * Shared adapter that runs a one-argument math callable, such as SinFunction, on a script argument
 * list. It validates the first argument and limits it to Long or Double. It then passes the value
 * as Double and returns the result as Double.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal suspend fun trigonometricArg1(
    function: (Any?) -> Any,
    arguments: List<Any?>,
): Any? {
    // The declared argument type must be one the runtime can handle
    for (type in arrayOf(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val argument = arguments.getOrNull(0)
    if (argument !is Number) {
        TypeUtils.throwUnexpectedType(0, argument, Number::class)
    }
    // This assignment relies on throwUnexpectedType never returning, so the argument is known to
    // be a Number here.
    val argumentValue: Number = argument
    checkSupportedNumbers(argumentValue)
    val argumentValue1 = argumentValue.toDouble()

    // The callable's result is cast to Number, so a callable returning anything else would fail
    // with ClassCastException.
    return (function(argumentValue1) as Number).toDouble()
}
