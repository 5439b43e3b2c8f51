/*
 * Applies a one-argument Double function to the first list entry once that entry is confirmed to
 * be a Number; a Long is widened to Double before the call.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KFunction1

fun wrapRealFunc1Arg(arguments: List<Any?>, function: KFunction1<Double, Double>): Any? {
    for (type in arrayOf(Number::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // getOrNull makes a missing argument null, so it fails the Number check instead of throwing an
    // index error.
    val a = arguments.getOrNull(0)
    if (a !is Number) {
        TypeUtils.throwUnexpectedType(0, a, Number::class)
    }

    checkSupportedNumbers(a)

    // The smart cast of a to Number here relies on throwUnexpectedType never returning normally.
    return function(a.toDouble())
}
