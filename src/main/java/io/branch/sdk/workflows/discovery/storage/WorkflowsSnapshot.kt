/*
 * Bundles trigger and workflow data with a file store as one WorkflowSnapshot value.
 */
package io.branch.sdk.workflows.discovery.storage

import workflow.WorkflowSnapshot

data class WorkflowsSnapshotImpl(
    val fileManager: WorkflowFileStore,
    override val triggers: Map<String, String>,
    override val workflows: List<String>
) : WorkflowSnapshot
