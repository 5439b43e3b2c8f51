package io.branch.sdk.workflows.discovery

import io.branch.search.internal.analytics.VirtualRequest

/**
 * As a data class, equality covers all four fields, including the nullable queries.
 */
internal data class PseudoUnifiedVirtualRequestImpl(
    override val requestId: String,
    override val requestType: String,
    override val query: String?,
    override val normalizedQuery: String?
) : VirtualRequest
