package io.branch.sdk.workflows.discovery

import metrics.RequestContext

/**
 * A discovery request: the query as typed and normalized, and the request data handed to the
 * workflow.
 */
data class HttpResponse2(
    val query: String?,
    val normalizedQuery: String?,
    val requestData: Map<String, Any?>
) : RequestContext
