/*
 * Draws a random Long from the default generator: argument 0, if present, is an exclusive upper
 * bound; without it any Long, negatives included, can come back.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.random.Random

internal val randomLong: suspend (List<Any?>) -> Any? = { args ->
    if (Long::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Long::class)
    }
    val value = args.getOrNull(0)
    // A missing bound is allowed and falls back to an unbounded value
    if (value != null && value !is Long) {
        TypeUtils.throwUnexpectedType(0, value, Long::class)
    }
    (value as Long?)?.let {
        // A bound of 5 yields 0 through 4, and a bound of zero or below makes Random throw.
        Random.nextLong(it)
    } ?: Random.nextLong()
}
