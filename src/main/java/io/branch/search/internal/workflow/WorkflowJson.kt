/*
 * Turns workflow runtime objects into JSON for logging and into analytics rows for storage.
 * requestToJson writes a RequestInfo, and RunInfo.toJSON writes a run together with its nested
 * child runs. toAnalyticsEntry and toAnalyticsEvent copy fields from the concrete pseudo types
 * into database rows stamped with the caller's timestamp. Each conversion casts its receiver to
 * one concrete type, so any other implementation throws ClassCastException.
 */
package io.branch.search.internal.workflow

import app.metrics2.ImageReference
import metrics.PseudoUnifiedVirtualRequest
import metrics.RequestInfo
import io.branch.sdk.workflows.discovery.PseudoUnifiedEntity
import io.branch.sdk.workflows.discovery.PseudoUnifiedVirtualRequestImpl
import io.branch.sdk.workflows.discovery.RequestInfoImpl
import io.branch.search.internal.sqlite.analytics.UnifiedEntity
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest
import io.branch.search.internal.util.toJsonObject
import io.branch.workfloworchestration.core.RunInfo
import org.json.JSONArray
import org.json.JSONObject

internal fun RequestInfo.requestToJson(): JSONObject = JSONObject().apply {
    val impl = this@requestToJson as RequestInfoImpl
    put("request", impl.request.toJsonObject())
    put("request_api", impl.api)
    put("request_id", impl.requestId)
    // The key is left out entirely when there are no request-level analytics, so readers must
    // treat a missing key as empty.
    if (impl.requestLevelAnalytics.isNotEmpty()) {
        put("request_level_analytics", impl.requestLevelAnalytics.toJsonObject())
    }
    val afterJson = JSONArray()
    // Each entry is written through the analytics value checks, and "extras" is added only when the
    // entry has some.
    impl.resultsAfter.forEach { (data, extras) ->
        afterJson.put(data.toJsonObject(analytics = true).apply {
            if (extras.isNotEmpty()) put("extras", extras.toJsonObject())
        })
    }
    // Like "removals" below, the array is written only when it has at least one entry.
    if (afterJson.length() > 0) put("results_after", afterJson)
    val removalsJson = JSONArray()
    impl.removals.forEach { (data, extras) ->
        removalsJson.put(data.toJsonObject(analytics = true).apply {
            if (extras.isNotEmpty()) put("extras", extras.toJsonObject())
        })
    }
    if (removalsJson.length() > 0) put("removals", removalsJson)
}

internal fun PseudoUnifiedVirtualRequest.toAnalyticsEntry(timestamp: Long) =
    with(this as PseudoUnifiedVirtualRequestImpl) {
        UnifiedVirtualRequest(
            requestId,
            timestamp,
            requestType,
            query,
            normalizedQuery
        )
    }

internal fun ImageReference.toAnalyticsEvent(timestamp: Long) = (this as PseudoUnifiedEntity).let {
    UnifiedEntity(
        it.requestId,
        it.resultId,
        it.entityId,
        it.packageId,
        it.shortcutId,
        it.userId,
        timestamp
    )
}

internal fun RunInfo.toJSON(): JSONObject = JSONObject().apply {
    val runInfo = this@toJSON
    // The multiply happens before toLong, so a fractional value such as 1.5 seconds gives 1500
    // rather than 1000.
    put("startTimeMillis", (runInfo.startTimeInSec * 1000).toLong())
    put("endTimeMillis", (runInfo.endTimeInSec * 1000).toLong())
    put("status", runInfo.status.prettyName)
    put("outputType", runInfo.outputType)
    // Each child run is written by the same function, so the nesting of runs is kept. Keys are
    // cast to String and values to RunInfo, and putOpt leaves "children" out when the map is null.
    putOpt("children", runInfo.children?.entries?.fold(JSONObject()) { obj, (key, value) ->
        obj.put(key as String, (value as RunInfo).toJSON())
    })
    // Only the exception's simple class name and its message are kept, and putOpt drops a null
    // message.
    runInfo.exception?.let {
        put("exception", JSONObject().apply {
            put("name", it::class.java.simpleName)
            putOpt("message", it.message)
        })
    }
    // The key is absent when there is no inspection value.
    putOpt("inspection", runInfo.inspection)
}
