/*
 * Cache entry for one setup or teardown query row that carries its phase, order, query, binds and
 * payload, and derives isSetup from the phase text.
 */
package io.branch.sdk.workflows.discovery.action

import app.metrics2.CacheEntry
import java.util.Locale

data class SetupTeardownRowWrapper(
    val phase: String,
    val order: Int,
    val query: String,
    val binds: String,
    val bindingPayload: List<*>?
) : CacheEntry {
    val isSetup: Boolean
        get() {
            // Locale.ROOT makes the match case-insensitive, so "SETUP" gives true, "Teardown"
            // gives false, and any other text throws with the phase as given.
            val phase = phase.lowercase(Locale.ROOT)
            return when {
                phase.equals("setup") -> true
                phase.equals("teardown") -> false
                else -> throw IllegalStateException("Unknown QueryPhase ${this.phase}")
            }
        }

    override fun toString(): String =
        "SetupTeardownRowWrapperImpl(phase=$phase, order=$order, query=$query, binds=$binds, bindingPayload=$bindingPayload)"
}
