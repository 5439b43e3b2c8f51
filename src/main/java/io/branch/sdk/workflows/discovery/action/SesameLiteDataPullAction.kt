/*
 * Workflow step that reads optional types and userId arguments and passes them to the shortcut
 * delegate, returning whatever it returns.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ShortcutDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class SesameLiteDataPullAction(
    private val delegate: ShortcutDelegate
) : WorkflowStep {
    override val name: String = "SesameLiteDataPull"

    override suspend fun execute(context: WorkflowContext): Any? {
        val types = context.resolve("types") as? List<*>
        // A missing userId, or one stored as another type such as Int, falls back to -1L.
        val userId = context.resolve("userId") as? Long ?: -1L
        return delegate.pullShortcutData(types, userId)
    }
}
