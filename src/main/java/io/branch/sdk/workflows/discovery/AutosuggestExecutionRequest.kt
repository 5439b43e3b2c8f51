/*
 * When invoked, pairs a VirtualRequest built from the executor's request id and source and the
 * request's query fields with the formatted entities, each converted through toUnifiedEntity.
 */
package io.branch.sdk.workflows.discovery

import analytics.BaseRequest
import analytics.DiscoveryCallback
import io.branch.search.internal.sqlite.analytics.UnifiedEntity
import analytics.UnifiedRun

internal class AutosuggestExecutionRequest(
    private val workflowVirtualRequest: DiscoveryCallback,
    private val request: BaseRequest,
    private val formatted: List<DiscoveryEntity>
) : () -> Pair<UnifiedRun, List<UnifiedEntity>> {
    override fun invoke(): Pair<UnifiedRun, List<UnifiedEntity>> {
        // Both casts throw ClassCastException unless the callback is a QueryExecutor and the
        // request is an ExecutionRequest, so callers must pass those types.
        val executor = workflowVirtualRequest as io.branch.sdk.workflows.discovery.QueryExecutor
        val executionRequest = request as ExecutionRequest
        return VirtualRequest(
            id = executor.requestId,
            source = executor.source,
            query = executionRequest.query,
            normalizedQuery = executionRequest.normalizedQuery
        ) to formatted.map(DiscoveryEntity::toUnifiedEntity)
    }
}
