/*
 * Runs a workflow as a suspend function of a coroutine scope, awaits its result and wraps it in a
 * map with status "ok" under "data".
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.Workflow
import io.branch.workfloworchestration.core.ScopedWorkflowContext
import kotlinx.coroutines.CoroutineScope

class TimeoutLambda(private val function: Workflow, private val workflowContext: ScopedWorkflowContext) :
    suspend (CoroutineScope) -> Map<String, Any?> {
    override suspend fun invoke(scope: CoroutineScope): Map<String, Any?> {
        val runner = function.run(workflowContext)
        // If awaiting throws, invoke returns no map, so the "ok" status only appears on success.
        val result = runner.scope.await()
        return mapOf("status" to "ok", "data" to result)
    }
}
