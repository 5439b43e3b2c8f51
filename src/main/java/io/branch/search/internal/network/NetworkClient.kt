/*
 * Builds OkHttp requests for a Channel2, runs them on that channel's client and turns each outcome
 * into a Result2. postJson goes through fetchStream, which returns the response body as an
 * InputStream on status 200. postRaw and get go through sendRequest2, which returns a parsed
 * JSONObject, or an empty one for non-JSON or ping responses. Both paths check connectivity,
 * execute the call, build an analytics log from the response, reject 5xx or bodiless responses and
 * map thrown exceptions to SearchError. Only sendRequest2 applies remote configuration, reports
 * the analytics window outcome and closes every response in its finally block.
 */
package io.branch.search.internal.network

import io.branch.search.internal.Analytics
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.flushToString
import io.branch.search.internal.SearchError
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.transport.Channel2
import io.branch.search.internal.transport.NoNetworkException
import io.branch.search.internal.transport.TransportConstants
import io.branch.search.internal.transport.TransportException
import io.branch.search.internal.transport.TransportUtils
import io.branch.search.internal.util.Result2
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http2.StreamResetException
import org.json.JSONException
import org.json.JSONObject
import java.io.InputStream
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * HTTP client that sends requests over a single [Channel2] using coroutines
 */
internal class NetworkClient(val channel: Channel2) {

    companion object {
        private const val ACCEPT_HEADER = "Accept"
        private const val APPLICATION_JSON = "application/json"
        /**
         * Used both as the request header name and as the key trackAnalytics reads back from
         * request.headers.
         */
        private const val WINDOW_ID = "analytics_window_id"
    }

    /**
     * Posts a JSON payload and returns the response body as a stream
     * @param url Url to which the request should be sent
     * @param jsonObject JSON string sent as the request body
     * @param windowId Value of the analytics window id header
     */
    suspend fun postJson(url: String, jsonObject: String, bs: BranchSearch, windowId: String): Result2 {
        // Only Accept and the window id are set here; device headers such as User-Agent are added
        // only by get.
        val requestBuilder = Request.Builder().apply {
            url(url)
            header(ACCEPT_HEADER, APPLICATION_JSON)
            header(WINDOW_ID, windowId)

            post(jsonObject.toRequestBody(TransportConstants.jsonMediaType))
        }
        // No request id is passed, so the response log is recorded without one.
        return fetchStream(requestBuilder.build(), bs, null)
    }

    /**
     * Builds the same request as postJson, but sendRequest2 returns a parsed JSONObject instead of
     * a stream and also runs remote configuration and analytics tracking.
     */
    suspend fun postRaw(url: String, body: String, bs: BranchSearch, windowId: String): Result2 {
        val requestBuilder = Request.Builder().apply {
            url(url)
            header(ACCEPT_HEADER, APPLICATION_JSON)
            header(WINDOW_ID, windowId)

            post(body.toRequestBody(TransportConstants.jsonMediaType))
        }
        return sendRequest2(requestBuilder.build(), bs, null)
    }

    /**
     * url and bs are both unwrapped with !! while the argument is built, outside sendRequest2's
     * try block, so a null value throws to the caller instead of becoming Result2.No.
     */
    suspend fun get(url: String?, bs: BranchSearch?, requestId: String? = null, accept: String = APPLICATION_JSON) = sendRequest2(
        Request.Builder().apply {
            url(url!!)
            header(ACCEPT_HEADER, accept)
            header(WINDOW_ID, Analytics.getSessionId())
            // Attaches the request id as a String tag, so it can be read back from the Request
            // object.
            tag(String::class.java, requestId)
            get()
            // Each device header is added only when its source value exists: User-Agent needs a
            // cached value and Accept-Language needs deviceInfo.
            if (channel.usesDeviceHeaders() && bs != null) {
                bs.cache?.get()?.let {
                    header("User-Agent", it)
                }
                bs.deviceInfo?.let { header("Accept-Language", it.currentLocale) }
            }
        }.build(), bs!!, requestId
    )

    /**
     * This method simply takes the Request and returns with the InputStream
     */
    private suspend fun fetchStream(request: Request, bs: BranchSearch, requestId: String?): Result2 {
        // Declared outside try so that the finally block can close a non-200 response.
        var response: okhttp3.Response? = null
        var responseLog: JSONObject? = null
        return try {
            // Throwing here sends offline calls through toNetworkError, which maps
            // NoNetworkException to BRANCH_NO_CONNECTIVITY_ERR without any network attempt.
            if (!bs.connectivityMonitor!!.isNetworkAvailable())
                throw NoNetworkException()
            response = executeCall(bs, request)
            responseLog = TransportUtils.parseAnalyticsPayload(response, "HttpPool")
            if (requestId != null && responseLog != null)
                responseLog.putOpt("request_id", requestId)

            // An early return from inside try still runs finally, so a 5xx response is closed
            // there.
            checkResponse(response, bs, responseLog)?.let { return Result2.No(it) }
            recordApiCall(responseLog, requestId, null, bs)

            // A 200 response is left open by finally because this stream reads from it, so whoever
            // receives Result2.Yes must close the stream.
            val stream = response.body?.source()?.inputStream()
            if (response.code == 200 && stream != null) {
                Result2.Yes(stream)
            } else {
                // A 404 with a body reaches this line: checkResponse passes it because the code is
                // below 500, and BAD_REQUEST_ERR is returned.
                Result2.No(buildError(bs, SearchError.ErrorType.BAD_REQUEST_ERR, "Failed to fetch response stream", responseLog))
            }
        } catch (e: Exception) {
            Result2.No(e.toNetworkError(request, bs))
        } finally {
            if (response != null && response.code != 200) response.close()
        }
    }

    /**
     * Shares fetchStream's connectivity check, execution and checkResponse steps, then picks a
     * result by content type and channel.
     */
    private suspend fun sendRequest2(request: Request, bs: BranchSearch, requestId: String?): Result2 {
        var responseLog: JSONObject? = null
        var response: okhttp3.Response? = null

        return try {
            if (!bs.connectivityMonitor!!.isNetworkAvailable())
                throw NoNetworkException()

            response = executeCall(bs, request)
            responseLog = TransportUtils.parseAnalyticsPayload(response, "HttpPool")
            if (requestId != null && responseLog != null)
                responseLog.putOpt("request_id", requestId)

            // Fail on server errors or a missing body
            checkResponse(response, bs, responseLog)?.let { return Result2.No(it) }

            when {
                // Compares only the media type, so "application/json; charset=utf-8" becomes
                // "application/json" and matches, while "text/html" gives Result2.Yes with an
                // empty object for any code below 500.
                channel.usesDeviceHeaders() && response.headers.values("Content-Type").firstOrNull()?.split(";")?.firstOrNull()?.trim() != APPLICATION_JSON -> {
                    // Non-JSON responses are only logged, their body is ignored
                    responseLog?.let { bs.logJson("api_calls", it, false) }
                    Result2.Yes(JSONObject())
                }
                // The ping channel never parses the body, and only status 200 counts as success.
                !channel.usesDeviceHeaders() && channel == Channel2.PING_SERVICE -> {
                    responseLog?.let { bs.logJson("api_calls", it, false) }
                    if (response.code == 200)
                        Result2.Yes(JSONObject())
                    else
                        Result2.No(SearchError(SearchError.ErrorType.INTERNAL_ERR, "Ping service http status code ${response.code}"))
                }
                else -> {
                    // A missing or unparsable body returns INTERNAL_SERVER_ERR, and the finally
                    // block still tracks analytics and closes the response.
                    val responseBody = try {
                        val body = response.body ?: throw JSONException("Invalid response received for $requestId")
                        JSONObject(body.string())
                    } catch (e: JSONException) {
                        val errorMessage = "${e.javaClass.simpleName}: ${e.message}"
                        return Result2.No(buildError(bs, SearchError.ErrorType.INTERNAL_SERVER_ERR, errorMessage, responseLog, e))
                    }
                    // Record the API call
                    recordApiCall(responseLog, requestId, responseBody, bs)

                    // Apply remote configuration, then handle success and error codes
                    applyRemoteConfig(responseBody, bs)
                    // Remote configuration is applied before this branch, so an error response can
                    // still change the configuration.
                    if (response.code == 200) {
                        BranchLogger.debug(msg = { "url: ${request.url}, code: ${response?.code}, $responseBody" })
                        Result2.Yes(responseBody)
                    } else {
                        return parseErrorResponse(request, responseBody, response.code)
                    }
                }
            }
        } catch (e: Exception) {
            Result2.No(e.toNetworkError(request, bs))
        } finally {
            // This runs on every exit, including early returns and exceptions; analytics sees the
            // response before it is closed.
            trackAnalytics(request, response, bs)
            closeResponse(response, bs, requestId)
        }
    }

    /**
     * Reaches here only for codes other than 200 and below 500, because checkResponse has already
     * turned 5xx into errors.
     */
    private fun parseErrorResponse(request: Request, response: JSONObject, code: Int): Result2 {
        // Uses the nested "error" object when it carries a message, otherwise the whole body.
        val actualBody = if (response.has("error") && response.getJSONObject("error").has("message")) {
            response.getJSONObject("error")
        } else {
            response
        }
        // A 429 gets its type from fromStatusCode; a 204 builds the SearchError from the body JSON
        // instead.
        val error = if (code >= 400) {
            val errorType = SearchError.ErrorType.fromStatusCode(code)
            if (errorType == SearchError.ErrorType.INTERNAL_ERR) {
                SearchError(errorType, "Http status code $code")
            } else {
                SearchError(errorType)
            }
        } else {
            SearchError(actualBody)
        }

        BranchLogger.debug(msg = { "$actualBody, url: ${request.url}, code: $code" }, tag = "HttpPool")
        return Result2.No(error)
    }

    /**
     * Every call writes the message to the debug log, and when a log object is given, appends the
     * message to it and records it under api_calls.
     */
    private fun buildError(
        bs: BranchSearch,
        errType: SearchError.ErrorType,
        message: String = "",
        log: JSONObject? = null,
        throwable: Throwable? = null,
    ): SearchError {
        BranchLogger.debug(msg = { message })
        if (log != null) {
            TransportUtils.appendException(log, message)
            bs.logJson("api_calls", log, false)
        }
        // Only INTERNAL_ERR keeps the message in the SearchError; other types carry just the
        // throwable.
        return if (errType == SearchError.ErrorType.INTERNAL_ERR) {
            SearchError(errType, message, throwable)
        } else {
            SearchError(errType, throwable)
        }
    }

    /**
     * Socket, timeout, stream-reset, unknown-host and offline failures all map to the
     * no-connectivity error type.
     */
    private fun Exception.toNetworkError(request: Request, bs: BranchSearch): SearchError {
        val errorMessage = "${this.javaClass.simpleName}: ${this.message}"
        return when (this) {
            is StreamResetException,
            is SocketException,
            is SocketTimeoutException,
            is NoNetworkException,
            is UnknownHostException,
            -> buildError(bs, SearchError.ErrorType.BRANCH_NO_CONNECTIVITY_ERR, errorMessage, throwable = this)

            is TransportException -> {
                // Built directly rather than through buildError, so this case writes nothing to
                // the debug log.
                SearchError(SearchError.ErrorType.INTERNAL_ERR, "Network limit exceeded", this)
            }

            else -> buildError(bs, SearchError.ErrorType.INTERNAL_ERR, errorMessage, throwable = this)
        }
    }

    /**
     * Both checks always run, so a bodiless 5xx response logs twice; the null-body error is
     * returned first.
     */
    private fun checkResponse(response: okhttp3.Response, bs: BranchSearch, log: JSONObject?): SearchError? {
        val err1 = if (response.code >= 500) {
            buildError(bs, SearchError.ErrorType.INTERNAL_SERVER_ERR, "statusCode >= 500", log)
        } else null
        val err2 = if (response.body == null) {
            buildError(bs, SearchError.ErrorType.INTERNAL_ERR, "response.body() == null", log)
        } else null
        return err2 ?: err1
    }

    private fun recordApiCall(log: JSONObject?, requestId: String?, response: JSONObject?, bs: BranchSearch) {
        if (log != null) {
            // When the caller passed no request id, the id from the response body is used.
            if (requestId == null && response != null) log.putOpt("request_id", response.optString("request_id"))
            bs.logJson("api_calls", log, false)
        }
    }

    /**
     * remove() takes the key out of the caller's object, so the returned body no longer contains
     * the remote configuration.
     */
    fun applyRemoteConfig(result: JSONObject, branchSearch: BranchSearch) {
        if (result.has("api_remote_configuration") && channel.allowsRemoteConfig()) {
            val config = result.remove("api_remote_configuration")
            // Non-object configuration values are dropped without being applied.
            if (config is JSONObject) {
                branchSearch.applyConfig(config.toString())
            }
        }
    }

    /**
     * Applies only to the ANALYTICS channel and only to requests that carry a window id header.
     */
    private fun trackAnalytics(request: Request, response: okhttp3.Response?, bs: BranchSearch) {
        if (channel != Channel2.ANALYTICS) return
        val windowId = request.headers[WINDOW_ID] ?: return
        val analyticsProcessor = bs.analytics ?: return
        // A null response, meaning an exception happened before or during the call, counts as a
        // failure.
        if (response?.code == 200) {
            bs.analytics?.markSent(windowId)
        } else {
            // The body is passed as a lambda, so it is read only if markFailed calls it.
            analyticsProcessor.markFailed(windowId) {
                request.body?.let { it.flushToString() }
            }
        }
    }

    /**
     * Errors while closing are logged with the request id and not rethrown, so the result chosen
     * in finally stays in place.
     */
    private fun closeResponse(response: okhttp3.Response?, bs: BranchSearch, requestId: String?) {
        try {
            response?.close()
        } catch (e: Exception) {
            bs.logErrorWithExtras(
                "HttpPool.executeRequest",
                "exception closing okhttp Response.",
                e,
                mapOf("request_id" to requestId),
            )
        }
    }

    private suspend fun executeCall(bs: BranchSearch, request: Request): okhttp3.Response {
        // A client is looked up per call from the channel, and all four BranchSearch dependencies
        // must be non-null or this throws inside the caller's try block.
        val httpClient = channel.getOkHttpClient(bs.configProvider!!, bs.analytics!!, bs.connectivityMonitor!!, bs.sqliteDao!!)
        // awaitCall suspends the coroutine until OkHttp delivers the response or fails.
        return httpClient.newCall(request).awaitCall()
    }
}
