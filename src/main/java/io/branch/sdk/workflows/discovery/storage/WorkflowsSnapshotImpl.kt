package io.branch.sdk.workflows.discovery.storage

import workflow.WorkflowSnapshot

/**
 * Data class: equals and hashCode include fileManager as well as triggers and workflows.
 */
internal data class WorkflowsSnapshotImpl(
    private val fileManager: FileManager,
    val triggers: Map<String, String>,
    val workflows: List<String>
) : WorkflowSnapshot
