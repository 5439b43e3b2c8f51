/*
 * Lazily builds the entities record for formatted search results: a PseudoUnifiedVirtualRequest
 * plus each result's itemCopy, in the same order.
 */
package io.branch.sdk.workflows.discovery

import io.branch.search.internal.DiscoveryRequest
import analytics.DiscoveryWorkflowItem
import analytics.DiscoveryWorkflowsPair
import analytics.ResultSink

internal class SearchFormattedEntriesLambda(
    private val workflowVirtualRequest: ResultSink,
    private val request: DiscoveryRequest,
    private val formatted: List<ResultSource>
) : () -> Pair<DiscoveryWorkflowsPair, List<DiscoveryWorkflowItem>> {
    override fun invoke(): Pair<DiscoveryWorkflowsPair, List<DiscoveryWorkflowItem>> {
        // The query variants are taken from the DiscoveryRequest rather than the input map; an
        // empty formatted list gives an empty item list.
        return PseudoUnifiedVirtualRequest(
            sessionId = workflowVirtualRequest.sessionId,
            query = workflowVirtualRequest.query,
            queryIfSpellCheckUsed = request.spellCheckedQuery,
            queryNormalized = request.normalizedQuery
        ) to formatted.map { it.itemCopy }
    }
}
