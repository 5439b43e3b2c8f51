/*
 * Applies a two-argument math function to the first two inputs, taken in the order y then x. Both
 * values get the same supported-type and Double-or-Long checks as the one-argument form. The
 * result comes back as a Double.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun trigonometricFunctionsArg2(input: List<Any?>, function: (Any?, Any?) -> Any): Any {
    // every declared parameter type has to be one the engine supports
    for (type in arrayOf<KClass<*>>(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val y = input.getOrNull(0)
    if (y !is Number) {
        TypeUtils.throwUnexpectedType(0, y, Number::class)
    }
    // This repeats the check for the second parameter and, since both check Number, it always
    // matches the first outcome.
    for (type in arrayOf<KClass<*>>(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val x = input.getOrNull(1)
    if (x !is Number) {
        TypeUtils.throwUnexpectedType(1, x, Number::class)
    }
    // Checking both at once keeps the error index meaningful: 0 means y failed, 1 means x.
    MathSupport.checkNumbers(y, x)
    // y is passed first, so input [1L, 2.0] calls function(1.0, 2.0).
    return (function(y.toDouble(), x.toDouble()) as Number).toDouble()
}
