/*
 * Defers building RequestInfo: invoking it casts the callback to QueryExecutor, which throws
 * ClassCastException otherwise, and calls its toRequestInfo with the formatted entities.
 */
package io.branch.sdk.workflows.discovery

import analytics.DiscoveryCallback
import metrics.RequestInfo

internal class ZerostateFormattedRequest(
    private val workflowVirtualRequest: DiscoveryCallback,
    private val formatted: List<DiscoveryEntity>
) : () -> RequestInfo {
    override fun invoke() = with(
        workflowVirtualRequest
                as io.branch.sdk.workflows.discovery.QueryExecutor
    ) { toRequestInfo(formatted) }
}
