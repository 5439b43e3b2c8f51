/*
 * Value holder for a request's id, its type, and an optional raw query and normalized query.
 */
package io.branch.sdk.workflows.discovery

import metrics.PseudoUnifiedVirtualRequest

internal data class PseudoUnifiedVirtualRequestImpl(
    override val requestId: String,
    override val requestType: String,
    override val query: String?,
    override val normalizedQuery: String?
) : PseudoUnifiedVirtualRequest
