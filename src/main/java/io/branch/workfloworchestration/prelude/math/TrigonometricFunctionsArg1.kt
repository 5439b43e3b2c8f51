/*
 * Applies a one-argument math function to the first input. Number must be a supported type, and
 * the value must be a Double or Long. The function is called with the value as a Double, and its
 * result is turned back into a Double.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun trigonometricFunctionsArg1(input: List<Any?>, function: (Any?) -> Any): Any {
    // every declared parameter type has to be one the engine supports
    for (type in arrayOf<KClass<*>>(Number::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // A missing element yields null, which fails the Number check.
    val target = input.getOrNull(0)
    if (target !is Number) {
        TypeUtils.throwUnexpectedType(0, target, Number::class)
    }
    MathSupport.checkNumbers(target)
    // The function's result must be a Number or the cast throws ClassCastException; e.g. input 2L
    // is passed as 2.0.
    return (function(target.toDouble()) as Number).toDouble()
}
