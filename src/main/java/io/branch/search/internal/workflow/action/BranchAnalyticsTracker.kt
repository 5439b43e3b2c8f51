/*
 * Lets workflows log a named map of values to the LogSink as one JSON object, always passing false
 * as the third argument.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.search.internal.LogSink
import org.json.JSONObject

internal class BranchAnalyticsTracker(private val branchAnalytics: LogSink): ActionDelegate {
    fun track(key: String, data: Map<String, Any?>) {
        branchAnalytics.logJson(key, JSONObject(data), false)
    }
}
