package io.branch.sdk.workflows.discovery

/**
 * A container paired with a null list has no items.
 */
data class ZeroStateResults(
    val containers: List<Pair<PseudoContainer, List<DiscoveryItem>?>>
)
