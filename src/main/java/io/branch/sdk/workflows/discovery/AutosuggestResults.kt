package io.branch.sdk.workflows.discovery

/**
 * The containers an autosuggest workflow returned, in its order.
 */
data class AutosuggestResults(val containers: List<PseudoContainer>)
