/*
 * A workflow step that reads a string under "key" and a map under "data" from the workflow
 * context, passes both to the analytics tracker and returns null.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.search.internal.workflow.action.BranchAnalyticsTracker
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

internal class AnalyticsAction(private val analytics: BranchAnalyticsTracker) : WorkflowStep {
    override val name: String = "AnalyticsAction"

    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(context: WorkflowContext): Any? {
        // A missing value and a value of the wrong type fail the same way, so the tracker is never
        // called with partial input.
        val key = context.resolve("key") as? String
            ?: throw IllegalArgumentException("Required argument 'key' returned null")
        // Only the Map type itself is checked here; key and value types are not verified at
        // runtime.
        val data = context.resolve("data") as? Map<String, Any?>
            ?: throw IllegalArgumentException("Required argument 'data' returned null")
        analytics.track(key, data)
        return null
    }
}
