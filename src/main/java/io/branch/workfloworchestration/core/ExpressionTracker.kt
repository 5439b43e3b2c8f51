/*
 * Times suspend blocks, taps expressions, emits labelled details and takes serializable snapshots,
 * with trace reporting each block's elapsed time through emit.
 */
package io.branch.workfloworchestration.core

import java.io.Serializable
import timing.Clock
import tracing.Traceable

interface ExpressionTracker : Traceable {
    val clock: Clock
    suspend fun <T> trace(name: String, block: suspend () -> T) : T {
        val start = clock.nanoTime()
        val result = block()
        val end = clock.nanoTime()
        // Elapsed clock nanoseconds, so a block that throws skips this emit.
        emit(name, mapOf("time" to end - start))
        return result
    }
    fun tap(label: String, value: Expression) : TappedExpression?
    val channelTracker: ChannelExpressionTracker
    suspend fun emit(label: String, details: Map<String, Any?>)
    suspend fun snapshot() : Serializable
}
