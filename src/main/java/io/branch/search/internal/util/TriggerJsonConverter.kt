/*
 * Converts a WorkflowInfo into a JSON array holding trigger, name and checksum for each
 * WorkflowInfoEntry; Java sees it under the TriggerJsonConverter class.
 */
@file:JvmName("TriggerJsonConverter")

package io.branch.search.internal.util

import app.workflow.WorkflowInfo
import io.branch.search.internal.workflow.WorkflowInfoEntry
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
internal fun WorkflowInfo.toJsonArray() : JSONArray {
    var workFlowsJson = JSONArray()
    // Other entry types are skipped; with none, the result is [].
    for (workflow in workflows.filterIsInstance<WorkflowInfoEntry>()) {
        val object2 = JSONObject()
        object2.put("trigger", workflow.trigger)
        object2.put("name", workflow.name)
        object2.put("checksum", workflow.checksum)
        workFlowsJson = workFlowsJson.put(object2)
    }
    return workFlowsJson
}
