/*
 * Forwards registry building and syncing to WorkflowRegisterApi and finds the app's files
 * directory. It keeps no state of its own.
 */
package io.branch.search.internal.workflow

import android.content.Context
import io.branch.search.internal.util.BranchAppContext
import java.io.File
import holder.WorkflowHolder
import registry.RegistryUpdateResult

internal class WorkflowRegistry2(
    private val context: Context, private val workflowRegisterApi: WorkflowRegisterApi
) {
    fun updateRegistry(workflows: Map<String, WorkflowHolder>): RegistryUpdateResult = workflowRegisterApi.buildWorkflow(workflows)
    fun syncRegistry() = workflowRegisterApi.syncWorkflowRegistry()
    /**
     * A new BranchAppContext is built from the stored context on each call.
     */
    fun getFilesDir(): File = BranchAppContext(context).getFilesDirectory()
}
