/*
 * Serializes objects and request bodies, brackets async trace sections, waits on the BranchSearch
 * dispatcher and checks cancellation. It also turns session impression data into JSON or analytics
 * rows. Impressions pass from SessionImpressions through each API entry's result impressions,
 * which requestToJson maps, nesting encounters via encounterToJson. beginAsyncTrace and
 * endAsyncTrace go in pairs with the same name and cookie.
 */
@file:JvmName("SearchJsonUtils")

package io.branch.search.internal

import android.os.Trace
import androidx.core.os.CancellationSignal
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.gson.gson
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.Encounter
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.ResultImpression
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.SessionImpressions
import io.branch.search.internal.sqlite.analytics.UnifiedImpression
import io.branch.search.internal.util.BranchAppContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

internal fun Any.toJsonString() = gson.toJson(this)!!

/**
 * Any exception while reading the body is logged and becomes null; Kotlin's String(ByteArray)
 * decodes the bytes as UTF-8.
 */
internal fun RequestBody.flushToString(): String? = try {
    String(toByteArray())
} catch (e: Exception) {
    AnalyticsLogger.logError("RequestBody.flushToString", e)
    null
}

/**
 * Writes the whole body into an in-memory okio Buffer, then drains it to a byte array.
 */
internal fun RequestBody.toByteArray() = with(Buffer()) {
    writeTo(this)
    readByteArray()
}

/**
 * With the default cookie of 1, overlapping sections of the same name share one identifier, so
 * pass distinct cookies to keep them apart.
 */
internal fun beginAsyncTrace(name: String, cookie: Int = 1) {
    Trace.beginAsyncSection(name, cookie)
}

internal suspend fun awaitWithTimeout(
    context: BranchAppContext,
    timeout: Long = 5000L,
): BranchSearch? {
    // Low-RAM devices get twice the timeout.
    val timeoutFinal = if (context.isLowRamDevice()) 2 * timeout else timeout
    // The check uses the unscaled timeout, so zero or negative waits with no limit; 5000 becomes
    // 10000 ms on low-RAM devices. A timeout gives null, which every caller handles.
    return if (timeout > 0L) withTimeoutOrNull(timeoutFinal) { BranchSearch.dispatcher.await() }
    else BranchSearch.dispatcher.await()
}

/**
 * Blocks the calling thread until the dispatcher resolves, or gives null once the timeout passes.
 */
internal fun runBlockingWithContext(
    context: BranchAppContext,
    timeout: Long,
) = runBlocking { awaitWithTimeout(context, timeout) }

internal fun encounterToJson(encounter: Encounter): JSONObject {
    return JSONObject()
        .put("area", encounter.maxVisibleArea)
        .put("start_time", encounter.startTimestamp)
        .put("duration", encounter.duration)
}

/**
 * putOpt skips null values, so absent fields are left out rather than written as null; encounters
 * is always present, even as an empty array.
 */
internal fun requestToJson(result: ResultImpression): JSONObject {
    return JSONObject()
        .putOpt("request_id", result.requestId)
        .putOpt("result_id", result.resultId)
        .putOpt("entity_id", result.entityId)
        .putOpt("analytics_window_id", result.analyticsWindowId)
        .putOpt("entity_type", result.contentType)
        .putOpt("container_type", result.containerType)
        .putOpt("package_name", result.packageName)
        .putOpt("bundle_source_id", result.bundleSourceId)
        .putOpt("autosuggestion", result.autosuggestion)
        .putOpt("user_handle", result.userId)
        .putOpt("encounters", JSONArray(result.encounters.map(::encounterToJson)))
}

/**
 * Reads isCanceled under the signal's own lock.
 */
internal fun throwIfCancelled(signal: CancellationSignal) {
    if (synchronized(signal) { signal.isCanceled }) throw CancellationException()
}

internal fun endAsyncTrace(name: String, cookie: Int = 1) {
    Trace.endAsyncSection(name, cookie)
}

/**
 * Maps each api to the JSON of all its result impressions; entries sharing an api merge into one
 * list in their original order.
 */
internal fun SessionImpressions.groupedResultsToJson() =
    apiImpressions
        .groupBy { it.api }
        .mapValues { (_, resultImpressions) ->
            resultImpressions
                .flatMap { it.resultImpressions }
                .map { requestToJson(it) }
        }

/**
 * Translates this data object to a list of unified analytics records.
 *
 * @param sessionId the sessionId to identify this data with
 */
internal fun SessionImpressions.toAnalyticsRecords(sessionId: String) =
    apiImpressions
        .flatMap { it.resultImpressions }
        .flatMap { rsp ->
            rsp.encounters.map {
                // One record per encounter: a result with three encounters gives three rows with
                // the same request, result and entity ids, and one with none gives no row.
                UnifiedImpression(
                    rsp.requestId,
                    rsp.resultId,
                    rsp.entityId,
                    it.maxVisibleArea,
                    it.startTimestamp,
                    it.duration,
                    sessionId
                )
            }
        }
