package io.branch.sdk.workflows.discovery

/**
 * The containers a zero-state workflow returned, in its order.
 */
data class ZeroStateResults(
    val containers: List<PseudoContainer>
)
