/*
 * Returns whatever the context's awaitResult yields, unchanged, as this step's output.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class EchoAction : WorkflowStep {
    override val name: String
        get() = "builtins/EchoAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        return context.awaitResult()
    }
}
