package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

// Returns the value of the first input, or null when there are no inputs.
class EchoSingularAction : WorkflowStep {
    override val name: String
        get() = "builtins/EchoSingularAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        // Throws ClassCastException if the inputs are not a Map.
        @Suppress("UNCHECKED_CAST") val inputs = context.awaitResult() as Map<String, Any?>
        if (inputs.isEmpty()) return null

        // Value stored under the first key
        val value = inputs[inputs.keys.first()]
        // Which key comes first follows the map's iteration order; a null value is returned as
        // null.
        return value
    }
}
