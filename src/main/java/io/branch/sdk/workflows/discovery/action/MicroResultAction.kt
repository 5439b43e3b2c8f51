/*
 * Workflow step that requires query, language and country arguments from the context and throws
 * IllegalArgumentException if any is absent. It then wraps a non-empty result list in a single
 * OperatorInfo labelled MICRO RESULTS.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.OperatorInfo
import io.branch.sdk.workflows.discovery.api.action.delegate.ConfigDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class MicroResultAction(
    private val delegate: ConfigDelegate
) : WorkflowStep {
    override val name: String = "MicroResultAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        // With as?, a missing value and a non-String value both become null, so both throw with
        // the same message.
        val query = context.resolve("query") as? String
            ?: throw IllegalArgumentException("Required argument \'query\' returned null")

        val language = context.resolve("language") as? String
            ?: throw IllegalArgumentException("Required argument \'language\' returned null")

        val country = context.resolve("country") as? String
            ?: throw IllegalArgumentException("Required argument \'country\' returned null")

        val results = emptyList<Any?>()

        // takeIf gives null for an empty list and orEmpty turns that null into an empty list, so
        // the step never returns null.
        return results.takeIf { it.isNotEmpty() }?.run {
            listOf(
                OperatorInfo(
                    name = "MICRO RESULTS",
                    type = null,
                    results = this,
                    image = ""
                )
            )
        }.orEmpty()
    }
}
