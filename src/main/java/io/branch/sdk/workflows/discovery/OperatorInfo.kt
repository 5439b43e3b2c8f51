package io.branch.sdk.workflows.discovery

/**
 * One named group of results that a step returns to the workflow (MicroResultAction's
 * "MICRO RESULTS" entry), with its type and image.
 */
data class OperatorInfo(
    val name: String,
    val type: String?,
    val results: List<Any?>,
    val image: String
)
