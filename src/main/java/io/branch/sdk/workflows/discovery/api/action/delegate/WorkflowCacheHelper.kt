package io.branch.sdk.workflows.discovery.api.action.delegate

import io.branch.search.internal.workflow.action.WorkflowDelegate
import io.branch.workfloworchestration.core.WorkflowContext

internal abstract class WorkflowCacheHelper {
    companion object {
        /**
         * Generalized caching method. Will check the cache first, and if it doesn't find a cached
         * item, will run a workflow matching `workflowName` with the context provided by `lambda`.
         * If the workflow returns a value, it will be stored in the cache with the given `cacheTime`
         *
         * @param context the delegate providing the workflow cache and registry
         * @param name the name of the item you're about to cache
         * @param params any custom parameters that, together with `name`, identify the cached item
         * @param workflowName the name of the cache workflow you want to run
         * @param cacheTime how long to keep a cached item available
         * @param lambda a factory method which will provide a workflow context
         */
        @JvmStatic
        suspend fun fetchWithCache(
            context: WorkflowDelegate,
            name: String,
            params: Any?,
            workflowName: String,
            cacheTime: Long?,
            lambda: () -> WorkflowContext
        ): Any? {

            // A cached null counts as a miss. The cache key is name together with params.
            return context.workflowCache.get(name, params)
                ?: run {
                    // Reached only on a cache miss. Throws if the delegate has no workflow
                    // registry.
                    val itemRequestWorkflow = context.workflowRegistry!!.findStep(workflowName)
                    // The lambda is invoked only on a miss, so the context is not built when the
                    // cache hits.
                    val worker = itemRequestWorkflow.run(lambda.invoke())
                    // A null result is not stored, so the next call runs the workflow again.
                    worker.scope.await()
                        ?.apply {
                            context.workflowCache.store(
                                name,
                                params,
                                this,
                                cacheTime
                            )
                        }
                }
        }
    }
}
