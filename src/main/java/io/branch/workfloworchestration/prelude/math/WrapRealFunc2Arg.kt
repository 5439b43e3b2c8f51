/*
 * Applies a two-argument Double function to the first two list entries. Each entry must be a
 * Number, and a mismatch is reported by its index, 0 or 1. Both values are widened to Double
 * before the call.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KFunction2

fun wrapRealFunc2Arg(arguments: List<Any?>, function: KFunction2<Double, Double, Double>): Any? {
    // Tests the fixed class Number rather than an argument, so it gives the same outcome on every
    // call and for both arguments.
    for (type in arrayOf(Number::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val a = arguments.getOrNull(0)
    if (a !is Number) {
        TypeUtils.throwUnexpectedType(0, a, Number::class)
    }
    for (type in arrayOf(Number::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val b = arguments.getOrNull(1)
    if (b !is Number) {
        TypeUtils.throwUnexpectedType(1, b, Number::class)
    }

    checkSupportedNumbers(a, b)

    return function(a.toDouble(), b.toDouble())
}
