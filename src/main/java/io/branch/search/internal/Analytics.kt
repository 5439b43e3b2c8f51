package io.branch.search.internal

import io.branch.search.AnalyticsEvent
import io.branch.search.internal.analytics.AnalyticsBufferManager
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.analytics.AnalyticsState
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.multiprocess.MultiProcessEvent
import io.branch.search.internal.util.BranchAppContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * The SDK's analytics. Events, clicks, API calls and failures of the current window (session) are
 * kept in an [AnalyticsBufferManager]; [flush] writes the window's payload to [AnalyticsState]
 * and opens a new window. The window id goes out with every request ([getSessionId]).
 */
class Analytics(private val branchSearch: BranchSearch) : LogSink {
    private val buffer = AnalyticsBufferManager(BranchAppContext(branchSearch.appContext))
    private val state = AnalyticsState(branchSearch.appContext)

    /** Time the SDK started, set by BranchSearch.create. */
    var startTime: Long = 0L

    /** False while the user is opted out: nothing is recorded then. */
    var sessionAnalyticsEnabled: Boolean = true
        private set

    /** Called once the configuration is complete: analytics follow its tracking status. */
    fun initialize(configuration: BranchConfiguration, isNetworkAvailable: Boolean) {
        sessionAnalyticsEnabled = !configuration.isOptedOut()
        state.setLastWindowId(sessionId)
    }

    fun onOptInChanged(optedIn: Boolean) {
        sessionAnalyticsEnabled = optedIn
        buffer.setEnabled(optedIn)
    }

    /** Stores [data] under [key]; with [guaranteeDelivery] the window is written out at once. */
    fun trackEvent(key: String, data: JSONObject, guaranteeDelivery: Boolean) {
        if (!sessionAnalyticsEnabled) return
        buffer.trackEventAndFlush(key, data, guaranteeDelivery)
        if (guaranteeDelivery) flush()
    }

    /** Stores an event of the public API; false when analytics are off. */
    fun track(event: AnalyticsEvent): Boolean {
        if (!sessionAnalyticsEnabled) return false
        trackEvent(event.eventType, JSONObject(event.rawData ?: "{}"), false)
        return true
    }

    fun trackClick(clickJson: JSONObject, apiName: String, handler: String?, urlJson: JSONObject?) {
        if (!sessionAnalyticsEnabled) return
        clickJson.putOpt("handler", handler)
        clickJson.putOpt("url", urlJson)
        buffer.trackEvent(apiName, clickJson)
    }

    /** Stores the impressions that a client process reports when it stops. */
    fun recordSession(impressions: MultiProcessEvent.OnStop.SessionImpressions) {
        if (!sessionAnalyticsEnabled) return
        for (api in impressions.apiImpressions) {
            val rows = JSONArray()
            for (impression in api.resultImpressions) {
                rows.put(
                    JSONObject()
                        .put("request_id", impression.requestId)
                        .putOpt("entity_id", impression.entityId)
                        .put("result_id", impression.resultId)
                        .put("analytics_window_id", impression.analyticsWindowId)
                        .putOpt("package_name", impression.packageName)
                )
            }
            buffer.trackEvent(api.api, JSONObject().put("impressions", rows))
        }
    }

    override fun logError(label: String, error: Throwable?) = logError(label, null, error)

    override fun logError(label: String, errorMessage: String?, error: Throwable?) =
        addFailure(label, if (error == null) errorMessage.orEmpty() else AnalyticsLogger.LogEntry.formatThrowable(errorMessage, error), null)

    fun logError(label: String, error: Throwable, extras: Map<String, Any?>) =
        addFailure(label, AnalyticsLogger.LogEntry.formatThrowable(null, error), extras)

    fun logErrorWithExtras(label: String, errorMessage: String?, error: Throwable, extras: Map<String, Any?>?) =
        addFailure(label, AnalyticsLogger.LogEntry.formatThrowable(errorMessage, error), extras)

    fun logMessage(label: String, message: String) = addFailure(label, message, null)

    fun logMessageWithExtras(label: String, message: String, extras: Map<String, Any?>?) = addFailure(label, message, extras)

    override fun logJson(label: String, json: JSONObject, isError: Boolean) {
        if (isError) addFailure(label, json.toString(), null) else trackEvent(label, json, false)
    }

    private fun addFailure(source: String, message: String, extras: Map<String, Any?>?) {
        BranchLogger.debug(LogCategory.Others) { "$source: $message" }
        if (!sessionAnalyticsEnabled) return
        val failure = JSONObject()
            .put("source", source)
            .put("message", message)
            .put("timestamp", System.currentTimeMillis())
        extras?.forEach { (key, value) -> failure.putOpt(key, value) }
        buffer.trackEventAndFlush("failures", failure, false)
    }

    /** Writes the window's payload out and opens a new window. */
    fun flush() {
        val payload = JSONObject()
        for (bucket in buffer.getEvents() + buffer.getSessionState()) {
            val json = bucket.toJson()
            if (json.length() > 0) payload.put(bucket.getKey(), json)
        }
        val windowId = sessionId
        sessionId = UUID.randomUUID().toString()
        state.setLastWindowId(sessionId)
        if (payload.length() > 0) {
            state.writePayload(windowId, payload.put("analytics_window_id", windowId).toString(), MAX_FILES)
        }
    }

    /** The server took the window's payload: it is dropped. */
    fun markSent(windowId: String) = state.clearSession(windowId)

    /** The upload of the window failed: its payload is kept for the next try. */
    fun markFailed(windowId: String, payload: () -> String?) = state.appendPayload(windowId, MAX_FILES, payload)

    /** Receives a payload once it is filled in. */
    fun interface Callback {
        fun onComplete(payload: JSONObject)
    }

    companion object {
        private const val MAX_FILES = 10

        @Volatile
        private var sessionId: String = UUID.randomUUID().toString()

        /** Id of the current analytics window. */
        @JvmStatic
        fun getSessionId(): String = sessionId

        /** Extra data of a new analytics entity: none. */
        @JvmStatic
        fun defaultExtra(): String? = null
    }
}
