/*
 * Picks the first non-null item from the "values" input list.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class CoalesceAction : WorkflowStep {
    override val name: String
        get() = "builtins/CoalesceAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val values = context.resolve("values")
        // For example, [null, 3, 5] gives 3, while a non-list value, an empty list or a list of
        // only nulls gives null.
        return when (values) {
            is List<*> -> values.firstOrNull { item -> item != null }
            else -> null
        }
    }
}
