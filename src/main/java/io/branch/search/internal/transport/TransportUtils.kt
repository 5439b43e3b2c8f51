package io.branch.search.internal.transport

import android.text.TextUtils
import io.branch.search.internal.analytics.AnalyticsLogger
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object TransportUtils {

    /**
     * Sixteen characters, digits before uppercase letters, so a value from 0 to 15 indexes its own
     * hex digit.
     */
    val hexChars: List<Char> = (('0'..'9') + ('A'..'F'))

    fun parseAnalyticsPayload(response: Response, tag: String): JSONObject? {
        val analyticsHeader = response.header("X-Branch-Analytics-Payload", null)
        // A missing or empty header returns null without logging.
        if (TextUtils.isEmpty(analyticsHeader)) {
            return null
        }

        // parse results
        val result: JSONObject
        try {
            result = JSONObject(analyticsHeader)
        } catch (jsonException: JSONException) {
            AnalyticsLogger.logErrorDetail(
                "$tag.executeRequest",
                "error parsing analytics result: $analyticsHeader",
                jsonException
            )
            // A malformed header is logged and treated the same as a missing one.
            return null
        }

        return result
    }

    fun appendException(analytics: JSONObject, msg: String) {
        // The new message goes first, so appending "b" to an existing "a" gives "b, a".
        val exceptionContent = if (analytics.has("exception")) {
            "$msg, ${analytics.get("exception")}"
        } else msg

        analytics.putOpt("exception", exceptionContent)
    }

    /**
     * This returns a list of all the prior responses for this response, from
     * first to last, including the current response.
     *
     * @param response the [Response] to create a list of prior responses from
     * @return a list containing the original request first, and
     * the current redirect request last
     */
    fun buildPriorResponses(response: Response): List<Response> {
        val responses: MutableList<Response> = ArrayList()
        var iterator: Response? = response
        do {
            // Inserting at index 0 reverses the prior-response chain, so the earliest response
            // ends up first. The list always holds at least the given response.
            responses.add(0, iterator!!)
            iterator = iterator.priorResponse
        } while (iterator != null)

        return responses
    }


    /**
     * Build a [JSONObject] that contains all the parameters of a request log, including all
     * the redirect urls and their http codes.
     *
     * @param startTime the start time of the request
     * @param endTime the end time of the request
     * @param size the size of the request, as any integer
     * @param retries the number of retries made, as any integer
     * @param originalRequest the original request object
     * @param response the response object after the request was completed
     */
    @JvmStatic
    fun buildRequestLog(
        startTime: Long, endTime: Long, size: Int, retries: Int, channel: Channel2,
        originalRequest: Request, response: Response?, exception: Exception?
    ): JSONObject {
        val log = JSONObject()
        log.put("start_time", startTime)
        log.put("channel", channel.toString())
        log.put("round_trip_time", endTime - startTime)
        log.put("size", size)
        log.put("retry_count", retries)

        // extract request ids
        originalRequest.tag(String::class.java)?.let {
            log.put("request_id", it)
        }

        // additional debugging info
        exception?.let {
            // This is the class name then the message, separated by a space. A null message prints
            // as "null".
            log.put("exception", "${it::class.java.name} ${exception.message}")
        }

        // parse response entries
        val lastRequest = originalRequest.url
        // Without a response the log still has the same keys, with status 0 and no redirects.
        if (response == null) {
            log.put("url", originalRequest.url.toString())
            log.put("status_code", 0)
            log.put("redirects", JSONArray())
        } else {
            val responses = buildPriorResponses(response)
            val redirects = JSONArray()
            responses
                .filter { lastRequest != it.request.url }
                .forEach {
                    redirects.put(JSONObject().apply {
                        put("url", it.request.url.toString())
                        put("status_code", it.code)
                    })
                }

            // add all entries into the log object
            log.put("url", originalRequest.url.toString())
            // The last entry is the given response, so this is the final status after any
            // redirects.
            log.put("status_code", responses.last().code)
            log.put("redirects", redirects)
        }

        return log
    }
}
