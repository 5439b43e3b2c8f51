/*
 * Enumerates the triggers; allUsed lists all three, starting with auto-suggest.
 */
package io.branch.sdk.workflows.discovery.api.model

enum class Trigger {
    ZERO_STATE,
    SEARCH,
    AUTO_SUGGEST;

    companion object {

        val allUsed = listOf(AUTO_SUGGEST, SEARCH, ZERO_STATE)
    }
}
