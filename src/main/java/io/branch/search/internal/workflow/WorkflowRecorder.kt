/*
 * Implements RunRecorder by running each supplied block on the given coroutine scope, so the
 * caller's thread neither builds nor sends the record. Run results become a workflow_calls JSON
 * event and virtual requests become a virtual_request event. Unified entity batches go to the
 * local interface, with one timestamp shared by the whole batch.
 */
package io.branch.search.internal.workflow

import io.branch.sdk.workflows.discovery.RunInfoImpl
import io.branch.search.internal.Analytics
import io.branch.search.internal.interfaces.LocalInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.metrics2.ImageReference
import app.metrics2.RunRecorder
import metrics.RunResult
import metrics.PseudoUnifiedVirtualRequest
import metrics.RequestInfo
import org.json.JSONException
import org.json.JSONObject

internal class WorkflowRecorder(
    private val analytics: Analytics,
    private val localInterface: LocalInterface,
    private val scope: CoroutineScope
) : RunRecorder {
    override fun recordRun(block: () -> RunResult) {
        scope.launch {
            // Blocks must return a RunInfoImpl; any other RunResult makes this cast throw inside
            // the launched coroutine.
            val result = block() as RunInfoImpl

            val json = JSONObject().apply {
                // A JSONException stops filling at the failing field and is logged, and the partly
                // filled object is still tracked below.
                try {
                    put("round_trip_time", result.roundTripTime)
                    put("channel", result.api)
                    put("workflow", result.workflow)
                    put("request_id", result.requestId)
                    put("success", result.success)
                    result.exception?.let { put("exception", it) }
                    putOpt("analytics", result.runInfo?.toJSON())
                } catch (e: JSONException) {
                    analytics.logError("DiscoveryWorkflows.recordRun", e, mapOf("request_id" to result.requestId))
                }
            }
            analytics.trackEvent("workflow_calls", json, false)
        }
    }

    override fun recordUnifiedEntities(block: () -> Pair<PseudoUnifiedVirtualRequest, List<ImageReference>>) {
        // The timestamp is taken before launching, so it marks when recording was requested rather
        // than when the coroutine runs; the entry and every event share it.
        val timestamp = System.currentTimeMillis()
        scope.launch {
            val (requestSummary, results) = block()
            val analyticsEntry = requestSummary.toAnalyticsEntry(timestamp)
            val analyticsEvents = results.map { it.toAnalyticsEvent(timestamp) }
            localInterface.trackAnalyticsBatch(analyticsEntry, analyticsEvents)
        }
    }

    override fun recordVirtualRequest(block: () -> RequestInfo) {
        scope.launch {
            val request = block()
            analytics.trackEvent("virtual_request", request.requestToJson(), false)
        }
    }
}
