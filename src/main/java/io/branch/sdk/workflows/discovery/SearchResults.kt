package io.branch.sdk.workflows.discovery

/**
 * Container entries may be null, and callers must skip them.
 */
data class SearchResults(val containers: List<AbstractDiscoveryContainer?>, val doFallbackForApps: Boolean)
