package io.branch.search.internal.workflow

import holder.WorkflowHolder
import registry.RegistryUpdateResult

/**
 * Registry updates that WorkflowRegistry2 hands on for the workflow storage.
 */
internal interface WorkflowRegisterApi {
    fun buildWorkflow(workflows: Map<String, WorkflowHolder>): RegistryUpdateResult

    fun syncWorkflowRegistry(): List<String>
}
