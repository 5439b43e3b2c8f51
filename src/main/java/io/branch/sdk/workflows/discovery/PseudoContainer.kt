package io.branch.sdk.workflows.discovery

/**
 * Header and image may be null; content entries may be null too.
 */
data class PseudoContainer(
    val header: String?,
    val primaryImage: PseudoImage?,
    val content: List<Any?>,
    val containerType: String
)
