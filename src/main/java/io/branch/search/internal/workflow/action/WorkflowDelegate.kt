/*
 * Gives workflow actions a registry and a key-value cache. cache hands the fetch to
 * WorkflowCacheHelper.fetchWithCache, passing this delegate as well as the url, data, workflow id,
 * TTL and fetch function.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.KeyValueStore
import io.branch.sdk.workflows.discovery.api.action.delegate.WorkflowCacheHelper
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowRegistry

/**
 * workflowRegistry is mutable and nullable, so it can be assigned or cleared after construction.
 */
internal class WorkflowDelegate(
    var workflowRegistry: WorkflowRegistry?,
    val workflowCache: KeyValueStore
) : ActionDelegate {
    suspend fun cache(
        url: String, data: Any?, workflowId: String, schema: Map<String, Any?>, ttlSeconds: Long?,
        fetch: () -> WorkflowContext
    ) = WorkflowCacheHelper.fetchWithCache(
        this, url, data, workflowId, ttlSeconds, fetch
    )
}
