package io.branch.sdk.workflows.discovery

/**
 * The containers a search workflow returned, and whether the app search fallback is asked for.
 */
data class SearchResults(val containers: List<PseudoContainer>, val doFallbackForApps: Boolean)
