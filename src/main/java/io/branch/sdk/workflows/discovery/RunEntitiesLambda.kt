/*
 * Lazily builds the entities record for a run with no formatted items: a
 * PseudoUnifiedVirtualRequest paired with an empty item list.
 */
package io.branch.sdk.workflows.discovery

import analytics.DiscoveryWorkflowItem
import analytics.DiscoveryWorkflowsPair
import analytics.ResultSink

internal class RunEntitiesLambda(
    private val workflowVirtualRequest: ResultSink,
    private val input: Map<String, Any?>
) : () -> Pair<DiscoveryWorkflowsPair, List<DiscoveryWorkflowItem>> {
    override fun invoke(): Pair<DiscoveryWorkflowsPair, List<DiscoveryWorkflowItem>> {
        // The spell-checked and normalized queries are read from the input map; a missing key or a
        // non-String value becomes null through as?.
        return PseudoUnifiedVirtualRequest(
            sessionId = workflowVirtualRequest.sessionId,
            query = workflowVirtualRequest.query,
            queryIfSpellCheckUsed = input["user_query"] as? String,
            queryNormalized = input["user_query_norm"] as? String
        ) to emptyList()
    }
}
