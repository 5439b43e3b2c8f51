package io.branch.sdk.workflows.discovery.api.action.delegate

import io.branch.search.internal.WorkflowCacheDelegate
import io.branch.workfloworchestration.core.WorkflowContext

object CachedWorkflowRunner {

    /**
     * Returns the cached value for [key] and [param], or runs the workflow [name] and caches its non-null result.
     */
    suspend fun fetchWithCache(
        cache: WorkflowCacheDelegate,
        key: String,
        param: Any?,
        name: String,
        ttl: Long?,
        ctx: () -> WorkflowContext,
    ): Any? {
        // A null result is never stored, so a workflow that yields null runs again on every call.
        return cache.workflowCache.get(key, param) ?: run {
            // The context factory is invoked only on a cache miss.
            val reg = cache.workflowRegistry!!.resolve(name)(ctx.invoke())
            val result: Any? = reg.source.await()
            result?.let { cache.workflowCache.store(key, param, result, ttl) }
            result
        }
    }

}
