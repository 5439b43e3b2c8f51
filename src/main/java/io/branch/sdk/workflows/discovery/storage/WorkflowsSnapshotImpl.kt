package io.branch.sdk.workflows.discovery.storage

import workflow.WorkflowSnapshot

/**
 * Data class: equals and hashCode include fileStore as well as triggers and workflows.
 */
internal data class WorkflowsSnapshotImpl(
    val fileStore: FileManager,
    override val triggers: Map<String, String>,
    override val workflows: List<String>
) : WorkflowSnapshot
