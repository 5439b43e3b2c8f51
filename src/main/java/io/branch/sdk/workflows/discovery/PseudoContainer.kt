package io.branch.sdk.workflows.discovery

/**
 * Header and image may be null; content holds the discovery items the container was built from.
 */
data class PseudoContainer(
    val header: String?,
    val primaryImage: PseudoImage?,
    val content: List<AbstractDiscoveryItem>,
    val containerType: String
)
