/*
 * Carries a pass or fail outcome with an optional message. success() returns one shared instance
 * with a null message, while failure() builds a new instance on each call.
 */
package io.branch.search.internal

/**
 * Probe result class.
 */
class ProbeResult(

    @get:JvmName("isSuccessful")
    internal val successful: Boolean,
    @get:JvmName("getMessage")
    internal val message: String?

) {

    companion object {
        private val SUCCESS = ProbeResult(true, null)

        @JvmStatic
        fun success(): ProbeResult {
            return SUCCESS
        }

        @JvmStatic
        fun failure(message: String?): ProbeResult {
            return ProbeResult(false, message)
        }
    }
}
