/*
 * Gson-serializable holder of a workflow string and an optional trigger.
 */
package io.branch.search.internal.rawsqlite.bundle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import holder.WorkflowHolder

internal data class WorkflowHolderImpl(
    @Expose @SerializedName("workflow") override val workflow: String,
    @Expose @SerializedName("trigger") override val trigger: String? = null
) : WorkflowHolder {
    /**
     * Builds a new holder from the passed workflow, not this one's, and leaves the trigger null.
     */
    override fun filterInvalidTrigger(workflow: String): WorkflowHolder {
        return WorkflowHolderImpl(workflow, null)
    }
}
