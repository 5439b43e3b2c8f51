package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.FunctionDefinition
import io.branch.workfloworchestration.core.ScopedWorkflowContext
import kotlinx.coroutines.CoroutineScope

/**
 * A suspending lambda that fits as the block of withTimeout; it returns status "ok" with the
 * function's result under "data".
 */
class TimeoutLambda(private val function: FunctionDefinition, private val workflowContext: ScopedWorkflowContext) :
    suspend CoroutineScope.() -> Map<String, Any?> {
    override suspend fun invoke(scope: CoroutineScope): Map<String, Any?> {
        val runner = function.invoke(workflowContext)
        val result = runner.source.await()
        return mapOf("status" to "ok", "data" to result)
    }
}
