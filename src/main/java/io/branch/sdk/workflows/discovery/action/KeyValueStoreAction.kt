package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

/**
 * The step that DiscoveryWorkflowsImpl registers for its host utilities delegate (URI encoding and
 * the uptime clock). Nothing in the tree reads a value from it, so it only stands in the registry.
 */
internal class KeyValueStoreAction(
    private val delegate: Delegate
) : WorkflowStep {
    override val name: String = "KeyValueStoreAction"

    override suspend fun execute(context: WorkflowContext): Any? = null

    /** The host utilities that DiscoveryWorkflowsImpl hands to this step. */
    interface Delegate : ActionDelegate {
        fun encodeUri(value: String): String

        fun getSystemUptimeMillis(): Long
    }
}
