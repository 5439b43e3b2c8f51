/*
 * Declares debug feature flags as enum constants nested in an otherwise empty class.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

class BranchDebug {
    enum class Feature {
        DEBUG_INFO_IN_LOCAL_RESULT_NAMES,

        FORCE_LOCAL_SEARCH_FALLBACK,

        SSML_APPS,

        NO_SQL,
    }
}
