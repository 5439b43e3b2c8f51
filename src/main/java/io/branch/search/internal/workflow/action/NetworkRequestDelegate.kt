/*
 * Executes HTTP requests for workflow actions with OkHttp and reduces every outcome to a
 * RequestParams2. doCall first validates the channel, query params and request shape, and returns
 * InputError before any network use when one fails. Otherwise it checks connectivity, runs the
 * call on the client for that channel and fills a ResponseBuilder. Every runtime failure goes
 * through handleError, which appends to rb.errors. It then reports the error inside the response's
 * analytics payload as an api_calls event or, when there is no payload, as a logged error.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ApiResult
import io.branch.sdk.workflows.discovery.api.action.delegate.InputError
import io.branch.sdk.workflows.discovery.api.action.delegate.NetworkDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.RequestParams2
import io.branch.sdk.workflows.discovery.api.action.delegate.RequestType
import io.branch.sdk.workflows.discovery.api.action.delegate.ResponseBuilder
import io.branch.search.internal.Analytics
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.transport.Channel2
import io.branch.search.internal.transport.NoNetworkException
import io.branch.search.internal.transport.TransportException
import io.branch.search.internal.transport.TransportUtils
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import org.json.JSONException
import org.json.JSONObject
import pending.PendingResult

class NetworkRequestDelegate(
    val connectivityMonitor: ConnectivityMonitor,
    val analytics: Analytics,
    val okHttpProvider: (channel: Channel2) -> OkHttpClient
) : NetworkDelegate {

    companion object

    /**
     * Returns url unchanged when queryParams is null; otherwise it reparses url and appends each
     * pair as an encoded query parameter. A URL that OkHttp cannot parse yields null, which doCall
     * turns into an InputError.
     */
    fun addQueryParams(url: String, queryParams: Map<String, String>?): String? {
        if (queryParams == null) return url
        return try {
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }?.newBuilder()?.apply {
            queryParams.forEach { entry ->
                addQueryParameter(entry.key, entry.value)
            }
        }?.toString()
    }

    /**
     * Creates the error list on first use. Once a response exists, its analytics payload carries
     * the message and is tracked, so failed calls are still recorded. Before that the payload is
     * null and only a plain error is logged.
     */
    fun handleError(rb: ResponseBuilder, analyticsPayload: JSONObject?, errorMsg: String) {
        BranchLogger.debug { errorMsg }
        rb.errors = rb.errors?: ArrayList()
        rb.errors?.add(errorMsg)
        if (analyticsPayload != null) {
            TransportUtils.appendException(analyticsPayload, errorMsg)
            recordApiCall(analyticsPayload)
        } else {
            logNetworkError(errorMsg)
        }
    }

    fun recordApiCall(payload: JSONObject) {
        analytics.trackEvent("api_calls", payload, false)
    }

    fun logNetworkError(errorMsg: String) {
        analytics.logError("NetworkDelegate", errorMsg, null)
    }

    /**
     * A failed close is recorded as one more error instead of propagating.
     */
    fun closeResponse(response: Response, rb: ResponseBuilder, analyticsPayload: JSONObject?) {
        try {
            response.close()
        } catch (e: Exception) {
            handleError(rb, analyticsPayload, "exception closing OkHttp response. ${e.message}")
        }
    }

    override fun doCall(
        type: RequestType,
        url: String,
        channel: String,
        headersMap: Map<String, String>?,
        body: Map<String, Any?>?,
        queryParams: Map<String, String>?,
        pendingResult: PendingResult?,
        tag: String?
    ): RequestParams2 {
        val requestChannel = Channel2.fromValue(channel.uppercase(Locale.ROOT))
        if (requestChannel == Channel2.NOT_A_CHANNEL) {
            val errorString = "Invalid channel: $channel"
            logNetworkError(errorString)
            return InputError(errorString)
        }

        // add query params to url string
        val urlWithQueryParams: String = addQueryParams(url, queryParams).run {
            // Null means the URL failed to parse, and this return leaves doCall itself, not just
            // the run block.
            if (this == null) {
                val errorString = "Invalid params: $queryParams"
                logNetworkError(errorString)
                return InputError(errorString)
            } else {
                this
            }
        }

        // build okHttp request
        val request = try {
            // OkHttp throws IllegalArgumentException here for a bad URL or header, and for a
            // method/body mismatch such as a body on GET or no body on POST.
            Request.Builder()
                .url(urlWithQueryParams)
                .headers((headersMap ?: emptyMap()).toHeaders())
                .tag(String::class.java, tag)
                .method(
                    type.name,
                    body?.let {
                        JSONObject(it).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    })
                .build()
        } catch (e: IllegalArgumentException) {
            val errorString = "Invalid request: ${e.message}"
            logNetworkError(errorString)
            return InputError(errorString)
        }

        val rb = ResponseBuilder()
        var analyticsPayload: JSONObject? = null
        var response: Response? = null

        try {
            // make sure network is available
            if (!connectivityMonitor.isNetworkAvailable()) throw NoNetworkException()

            // The listener cancels the OkHttp call when pendingResult notifies it, and
            // ensureActive is checked only after the listener is attached.
            val call = okHttpProvider(requestChannel).newCall(request)
            pendingResult?.addListener {
                call.cancel()
            }
            pendingResult?.ensureActive()

            response = call.execute()
            val r = response
            analyticsPayload = TransportUtils.parseAnalyticsPayload(r, "NetworkDelegate")

            // Check response status code. If success, record the api call, if not record the error.
            rb.status = r.code.toLong()
            rb.message = r.message
            // A missing body returns early with the status and message already set, plus this
            // error. The finally block still runs but closes only responses that have a body.
            val responseBodyString = (r.body ?: run {
                handleError(rb, analyticsPayload, "Null response body")
                return ApiResult(rb.status, rb.message, rb.errors, rb.content)
            }).string()

            // Only exactly 200 counts as success. A 204, for example, takes the error branch,
            // where its empty body fails JSON parsing and is reported as that exception.
            if (rb.status == 200L) {
                // If success, accept response as is
                analyticsPayload?.let { recordApiCall(it) }
                rb.content = responseBodyString
            } else {
                // If not a success, handle the error accordingly
                val json = try {
                    JSONObject(responseBodyString)
                } catch (e: JSONException) {
                    handleError(rb, analyticsPayload, "${e::class.java.simpleName}:${e.message}")
                    return ApiResult(rb.status, rb.message, rb.errors, rb.content)
                }
                // error might be nested under an "error" node with a "message" node
                val errorJson = if (json.has("error") && json.getJSONObject("error").has("message")) json.getJSONObject("error") else json
                handleError(rb, analyticsPayload, errorJson.toString())
            }
        } catch (e: Exception) {
            val error = "${e::class.java.simpleName}:${e.message}"

            // NoNetworkException is thrown before any response exists, so analyticsPayload is
            // still null and the error goes to logNetworkError. Exceptions raised after the
            // payload is parsed are attached to it instead.
            when (e) {
                is StreamResetException, is SocketException, is SocketTimeoutException,
                is NoNetworkException, is UnknownHostException -> handleError(rb, analyticsPayload, "Connectivity error: $error")
                is TransportException -> handleError(rb, analyticsPayload, "Network limit exceeded")
                else -> handleError(rb, analyticsPayload, "Unknown error: $error")
            }
        } finally {
            // only a response with a body gets closed
            response?.let { r ->
                if (r.body != null) closeResponse(r, rb, analyticsPayload)
            }
        }
        return ApiResult(rb.status, rb.message, rb.errors, rb.content)
    }

}
