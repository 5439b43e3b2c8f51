/*
 * Draws a random Double from the default generator: argument 0, if present, is an exclusive upper
 * bound; without it the result lies in [0, 1).
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.random.Random

internal val randomDouble: suspend (List<Any?>) -> Any? = { args ->
    if (Double::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Double::class)
    }
    val value = args.getOrNull(0)
    // A missing bound is allowed and falls back to an unbounded value
    if (value != null && value !is Double) {
        TypeUtils.throwUnexpectedType(0, value, Double::class)
    }
    (value as Double?)?.let {
        // A bound of 10.0 yields 0.0 up to just under 10.0, and a bound of zero or below makes
        // Random throw.
        Random.nextDouble(it)
    } ?: Random.nextDouble()
}
