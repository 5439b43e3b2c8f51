/*
 * Returns the value stored under the `key` input in the `map` input, or null when either input is
 * missing, has another type, or the key is absent.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class MapGetAction : WorkflowStep {
    override val name: String = "builtins/MapGetAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val map = context.resolve("map") as? Map<String, Any?>
        val key = context.resolve("key") as? String
        return if (map != null && key != null) {
            map[key]
        } else {
            null
        }
    }
}
