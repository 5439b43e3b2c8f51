/*
 * A workflow step that requires a string "name" in the context, then returns whatever the injected
 * FileDelegate reads.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.FileDelegate
import io.branch.workfloworchestration.core.WorkflowStep
import io.branch.workfloworchestration.core.WorkflowContext

class ReadStaticFile(
    private val fileDelegate: FileDelegate
) : WorkflowStep {
    override val name: String = "ReadStaticFileAction"
    /**
     * A missing "name" and a non-string "name" both throw, because the safe cast gives null in
     * either case.
     */
    override suspend fun execute(context: WorkflowContext): String? {
        // The "name" argument is required, but the delegate reads its own file.
        val name = context.resolve("name") as? String
            ?: throw IllegalArgumentException("Required argument 'name' returned null")
        return fileDelegate.read()
    }
}
