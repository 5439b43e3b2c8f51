/*
 * Reads cache settings from the context and passes them to the delegate's cache call, together
 * with a lambda object built from the current context and the workflow inputs. cacheKey and
 * workflow are required. scope falls back to DEFAULT, keepAlive to null and workflowInputs to an
 * empty map.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.search.internal.workflow.action.WorkflowDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

/**
 * Caches the result of running a workflow in memory under the given key and scope.
 */
internal class InMemoryCacheAction(
    private val cache: WorkflowDelegate
) : WorkflowStep {

    override val name: String = "InMemoryCacheAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val key = context.resolve("cacheKey") as? String ?: throw IllegalArgumentException("Required argument 'cacheKey' returned null")
        val scope = context.resolve("cacheScope") as? String ?: "DEFAULT"
        // keepAlive must already be a Long; an Int or any other type quietly becomes null.
        val timeoutMs: Long? = context.resolve("keepAlive") as? Long?
        val workflow = context.resolve("workflow") as? String ?: throw IllegalArgumentException("Required argument 'workflow' returned null")
        val workflowInputs = context.resolve("workflowInputs") as? Map<String, Any?> ?: emptyMap()
        // The fourth argument is always an empty map, so the resolved inputs reach the cache only
        // through the lambda.
        return cache.cache(
            scope,
            key,
            workflow,
            emptyMap<String, Any?>(),
            timeoutMs,
            InMemoryCacheContextLambda(context, workflowInputs)
        )
    }
}
