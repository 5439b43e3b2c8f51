/*
 * Turns request and workflow-run data into JSON, and maps runs and entities into timestamped rows.
 * requestToJson writes the request payload, API and id. It adds analytics, kept results and
 * removals only when they hold data, using the shared result-entry array helper. RunInfo.toJson
 * recurses through child runs, so a whole run tree becomes one nested object.
 */
package io.branch.search.internal

import metrics.RequestInfo
import io.branch.search.internal.sqlite.analytics.UnifiedEntity
import discovery.UnifiedRun
import io.branch.sdk.workflows.discovery.RequestInfoImpl
import io.branch.sdk.workflows.discovery.ResultEntry
import io.branch.sdk.workflows.discovery.UnifiedEntity as UnifiedEntityImpl
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.workfloworchestration.core.RunInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal fun requestToJson(request: RequestInfo) : JSONObject = JSONObject().also { j ->
    val ri = request as RequestInfoImpl
    j.put("request", ri.request.toJSONObject())
    j.put("request_api", ri.api)
    j.put("request_id", ri.requestId)

    // add request level analytics
    ri.requestLevelAnalytics.takeIf { !it.isNullOrEmpty() }?.let { a ->
        j.put("request_level_analytics", a.toJSONObject())
    }

    // add results after
    ri.resultsAfter.mapResultEntriesToJson().ifLengthIsPositive { arr ->
        j.put("results_after", arr)
    }

    // add removals
    ri.removals.mapResultEntriesToJson().ifLengthIsPositive { arr ->
        j.put("removals", arr)
    }
}

/**
 * A null list yields an empty array, so the caller's length check leaves the key out instead of
 * writing null.
 */
private fun List<ResultEntry>?.mapResultEntriesToJson() : JSONArray = JSONArray().also { arr ->
    this?.forEach { re ->
        val reJson = re.values.toJSONObject(true)
        // The extras key is written only when extras hold entries.
        if (re.extras.isNotEmpty()) {
            reJson.put("extras", re.extras.toJSONObject())
        }
        arr.put(reJson)
    }
}

private fun JSONArray.ifLengthIsPositive(cb: (JSONArray) -> Unit) {
    if (length() > 0) {
        cb(this)
    }
}

internal fun UnifiedRun.toRequestEntity(timestamp: Long): RequestEntity {
    // After this cast the receiver is read as VirtualRequest; any other UnifiedRun type throws
    // ClassCastException.
    this as VirtualRequest
    return RequestEntity(requestId, timestamp, requestType, query, normalizedQuery)
}

internal fun UnifiedEntity.toUnifiedEntityRow(timestamp: Long): UnifiedEntityRow {
    this as UnifiedEntityImpl
    return UnifiedEntityRow(
        requestId, resultId, entityId, packageId, shortcutId, userId, timestamp
    )
}

/**
 * Builds the JSON output of a run, including its children and exception.
 */
@Throws(JSONException::class)
internal fun RunInfo.toJson(): JSONObject {
    return JSONObject().apply {
        // Seconds are scaled to milliseconds, and toLong drops any fractional remainder.
        put("startTimeMillis", (startTimeInSec * 1_000).toLong())
        put("endTimeMillis", (endTimeInSec * 1_000).toLong())
        put("status", status.prettyName)
        put("outputType", outputType)
        // putOpt skips null, so children is absent for a null map but an empty object for an empty
        // map; each child recurses through toJson.
        putOpt(
            "children",
            children?.entries?.fold(JSONObject()) { obj, (key, value) ->
                obj.put(key, value.toJson())
            }
        )
        exception?.let {
            put(
                "exception",
                JSONObject().apply {
                    // The exception is reduced to its simple class name and its message, which
                    // putOpt leaves out when null.
                    put("name", it::class.java.simpleName)
                    putOpt("message", it.message)
                }
            )
        }
        putOpt("inspection", inspection)
    }
}
