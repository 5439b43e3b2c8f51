/*
 * Builds a JSON analytics payload for one local API call (elapsed milliseconds, channel, source,
 * request id, success flag and optional exception text) and sends it as a local_api_calls event.
 */
package io.branch.search.internal.interfaces

import io.branch.search.internal.Analytics
import org.json.JSONException
import org.json.JSONObject

abstract class LocalCallTracker {
    companion object {
        fun trackLocalCall(timeStart: Long, timeEnd: Long, isSuccess: Boolean, source: String, requestId: String, api: String, analytics: Analytics, detailError: String?) {
            val payload = JSONObject().apply {
                try {
                    put("round_trip_time", (timeEnd - timeStart))
                    put("channel", api)
                    put("source", source)
                    put("request_id", requestId)
                    put("success", isSuccess)

                    if (detailError != null) {
                        put("exception", detailError)
                    }
                } catch (e: JSONException) {
                    // A failed put is only logged, and the event below is still sent with whatever
                    // fields were added before the failure.
                    analytics.logError("LIRewrite.trackLocalCall", e, mapOf("request_id" to requestId))
                }
            }

           analytics.trackEvent("local_api_calls", payload, false)
        }
    }
}
