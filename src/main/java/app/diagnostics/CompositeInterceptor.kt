/*
 * Implements an OkHttp interceptor whose whole behaviour is picked once by the constructor's mode
 * number, with each branch of the single when expression in intercept handling a separate concern
 * on the same chain. Mode 0 wraps failures, mode 1 retries selected I/O failures, mode 3 sends and
 * stores cookies per host, modes 4 and 7 request and unpack gzip bodies, modes 5 and 8 adjust
 * request headers, and mode 6 and the fallback branch log traffic, with the fallback also
 * reporting failures to analytics. Every branch casts the chain to RealInterceptorChain, so an
 * instance only works inside OkHttp's own chain. The companion's retryCount is shared by all
 * instances, and the cookie mode reads and writes the shared CookieStore cache under that cache's
 * lock.
 */
package app.diagnostics

import android.os.Bundle
import android.text.TextUtils
import app.brs.BrsApi
import api.CookieStore
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.disaster.SafeGuardInterceptor.IOExceptionWrapper
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.tracking.util.AbstractTrackingDecoder
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http.RealResponseBody
import okio.Buffer
import okio.GzipSource
import okio.buffer
import app.config2.RemoteConfigManager
import transport.HttpResponse2Thread
import app.util4.HttpInspector
import app.util4.Logger2

/**
 * Interceptor whose behaviour is selected by [mode]: safeguarding, retrying, cookies, gzip
 * unpacking, header handling and request monitoring.
 */
class CompositeInterceptor(val mode: Int) : Interceptor {
    /**
     * retryCount lives in the companion, so protocol errors from any instance and any thread add
     * to the same counter that mode 1 compares against its threshold.
     */
    companion object {
        @JvmField
        var retryCount = 0

        /**
         * Builds the key sent with failure reports from the URL host joined directly to the
         * encoded path, leaving out scheme, port and query; for host h and path /x/y the helper
         * receives h/x/y. If the helper throws an Exception the literal none is returned instead,
         * so building a report does not fail because of the key.
         */
        @JvmStatic
        fun getRequestKey(request: Request): String {
            MethodRecorder.i(10717)
            val key: String
            try {
                key = org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.errorReportRequestKey(request.url.host + request.url.encodedPath)
            } catch (e: Exception) {
                MethodRecorder.o(10717)
                return "none"
            }
            MethodRecorder.o(10717)
            return key
        }
    }

    /**
     * Dispatches on mode; values without their own branch, such as 2 or any negative number, fall
     * through to the monitoring branch at the end.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        when (mode) {
            0 -> {
                // Any Exception thrown further down the chain is caught and rethrown as an
                // IOExceptionWrapper built from a fixed message and the caught exception; Errors
                // are not Exceptions and pass through unchanged.
                try {
                    val realChain = chain as RealInterceptorChain
                    val request = realChain.request()
                    return realChain.proceed(request)
                } catch (e: java.lang.Exception) {
                    throw IOExceptionWrapper("Network request safeguarded: ", e)
                }
            }
            1 -> {
                MethodRecorder.i(1466)
                val realChain = chain as RealInterceptorChain
                var request: Request = realChain.request()
                // retryNum is local to this call and counts failed attempts of this request only,
                // unlike the shared retryCount used for protocol errors.
                var retryNum = 0

                // The loop ends only by returning a response or by one of the throws below; a
                // retry resends the current, possibly rewritten, request through the same chain.
                while (true) {
                    var response: Response? = null
                    try {
                        response = realChain.proceed(request)
                        MethodRecorder.o(1466)
                        return response
                    } catch (e: SocketTimeoutException) {
                        MethodRecorder.o(1466)
                        throw e
                    } catch (e: IOException) {
                        // A cancelled call is rethrown immediately instead of being sent again.
                        if (realChain.call().isCanceled()) {
                            MethodRecorder.o(1466)
                            throw e
                        }
                        // Protocol errors are never retried here and only advance the shared
                        // counter. The counter goes 1, 2, 3 on the first three; on the fourth it
                        // reaches 4, is reset to 0 and the global OF_HTTP_V1 flag is inverted, so
                        // every fourth protocol error across all requests toggles the flag.
                        if (AbstractTrackingDecoder.isProtocolError(e)) {
                            retryCount++
                            if (retryCount > 3) {
                                retryCount = 0
                                // Switch the HTTP/1 preference after repeated protocol errors
                                MethodRecorder.i(1471)
                                val useHttpV1 = HttpResponse2Thread.OF_HTTP_V1
                                MethodRecorder.o(1471)
                                MethodRecorder.i(1472)
                                HttpResponse2Thread.OF_HTTP_V1 = !useHttpV1
                                MethodRecorder.o(1472)
                            }
                            MethodRecorder.o(1466)
                            throw e
                        }
                        response?.closeQuietly()
                        ++retryNum
                        Logger2.info("ValvaLor-RetryInterceptor", "retryNum = $retryNum on " + e.javaClass.simpleName)
                        MethodRecorder.i(1467)
                        val errorMessage = e.message
                        // Only an exception whose message contains "unexpected end of stream on"
                        // makes the retry carry Connection: close; any other IOException is
                        // retried with the request unchanged. The rewrite starts from the chain's
                        // original request, so repeated rewrites do not stack extra headers.
                        val canRetry = if (errorMessage != null) errorMessage.contains("unexpected end of stream on") else false
                        MethodRecorder.o(1467)
                        if (canRetry) {
                            val builder = realChain.request().newBuilder()
                            builder.addHeader("Connection", "close")
                            request = builder.build()
                        }
                        // After the first ordinary failure retryNum is 1 and the loop sends again;
                        // after the second it is 2 and the exception is rethrown, so a request is
                        // sent at most twice. In debug builds the final failure is logged together
                        // with the current HTTP/1 flag and URL.
                        if (retryNum >= 2) {
                            if (Logger2.isDebugEnabled()) {
                                val simpleName = e.javaClass.simpleName
                                val failureMessage = e.message
                                MethodRecorder.i(1471)
                                val useHttpV1 = HttpResponse2Thread.OF_HTTP_V1
                                MethodRecorder.o(1471)
                                Logger2.debug("ValvaLor-RetryInterceptor", simpleName + "-" + failureMessage + " httpV1-" + useHttpV1 + "  " + request.url + " ")
                            }
                            MethodRecorder.o(1466)
                            throw e
                        }
                    }
                }
            }
            3 -> {
                val realChain = chain as RealInterceptorChain
                val currentRequest = realChain.request()
                val requestBuilder = currentRequest.newBuilder()
                val urlRequest = currentRequest.url
                val urlRequestHost = urlRequest.host
                // The per-host map is fetched under the cache lock and its values are copied into
                // a new list under the lock again, so the loop below works on a snapshot rather
                // than on a map other requests may be changing.
                val mapCookies = synchronized(CookieStore.cache) { CookieStore.cache[urlRequestHost] }
                val cookies: List<Cookie> = if (mapCookies != null) {
                    synchronized(CookieStore.cache) { ArrayList(mapCookies.values) }
                } else {
                    emptyList()
                }
                // Stored cookies are joined as name=value pairs separated by "; "; two cookies a=1
                // and b=2 give "a=1; b=2". header() replaces any Cookie header the request already
                // carried, and with no stored cookies the request is sent unchanged.
                if (cookies.isNotEmpty()) {
                    val cookieHeader = StringBuilder()
                    for (i in cookies.indices) {
                        if (i > 0) {
                            cookieHeader.append("; ")
                        }
                        val cookie = cookies[i]
                        cookieHeader.append(cookie.name)
                        cookieHeader.append('=')
                        cookieHeader.append(cookie.value)
                    }
                    requestBuilder.header("Cookie", cookieHeader.toString())
                }
                val originalResponse = realChain.proceed(requestBuilder.build())
                val responseHeaders = originalResponse.headers
                // Set-Cookie headers are parsed against the request URL; OkHttp's parseAll yields
                // an empty list when the response sets none.
                val cookiesfinal = Cookie.parseAll(urlRequest, responseHeaders)
                val hostWildcards = CookieStore.cookieHosts
                val host = urlRequest.host
                // Cookies of listed hosts are kept in memory for later requests
                if (hostWildcards.contains(host) && cookiesfinal != null) {
                    for (cookie in cookiesfinal) {
                        if (hostWildcards.contains(host)) {
                            synchronized(CookieStore.cache) {
                                var cookiejar: MutableMap<String, Cookie>? = CookieStore.cache[host]
                                if (cookiejar == null) {
                                    cookiejar = HashMap()
                                    CookieStore.cache[host] = cookiejar
                                }
                                cookiejar[cookie.name] = cookie
                            }
                        }
                    }
                }
                return originalResponse
            }
            4 -> {
                val realChain = chain as RealInterceptorChain
                val request = realChain.request()
                val url = request.url.toString()
                // Only URLs that contain BrsApi.gzipApiUrl as a substring get the gzip handling;
                // every other request is passed on untouched.
                return if (!url.contains(BrsApi.gzipApiUrl)) {
                    realChain.proceed(request)
                } else {
                    val builder = request.newBuilder()
                    // The request asks for gzip and disables encryption through custom headers,
                    // and the server answers through a custom encoding header rather than
                    // Content-Encoding, which is why the body is unpacked here.
                    builder.header("MIData-Support-Encryption", "false")
                    builder.header("MIData-Accept-Encoding", "gzip")
                    val newRequest = builder.build()
                    var response: Response = realChain.proceed(newRequest)
                    // gzip解包
                    var contentEncode = response.header("MIData-Content-Encoding", null)
                    // If the header lookup gives null or an empty string it is tried once more
                    // with the name in lower case.
                    if (TextUtils.isEmpty(contentEncode)) {
                        contentEncode = response.header("MIData-Content-Encoding".lowercase(Locale.ROOT), null)
                    }
                    // Only a gzip value, in any letter case, triggers unpacking, and only when a
                    // body exists; otherwise the response is returned as received. Content-Length
                    // is removed because it described the compressed bytes, and the new body
                    // reports length -1, meaning unknown, while streaming through GzipSource.
                    if ("gzip".equals(contentEncode, ignoreCase = true)) {
                        val body = response.body
                        if (body != null) {
                            val originalBuilder = response.newBuilder()
                            // The rebuilt response is tied to the request as it was before the
                            // gzip headers were added.
                            originalBuilder.request(request)
                            val gzipSource = GzipSource(body.source())
                            val headersBuilder = response.headers.newBuilder()
                            headersBuilder.removeAll("MIData-Content-Encoding")
                            headersBuilder.removeAll("Content-Length")
                            originalBuilder.headers(headersBuilder.build())
                            val contentType = response.header("Content-Type", null)
                            originalBuilder.body(RealResponseBody(contentType, -1L, gzipSource.buffer()))
                            response = originalBuilder.build()
                        }
                    }
                    response
                }
            }
            5 -> {
                val realChain = chain as RealInterceptorChain
                val request = realChain.request()
                val url = request.url.toString()
                val builder = request.newBuilder()

                // Requests whose URL contains BrsApi.plainApiUrl get the flag header set to 4,
                // replacing any earlier value; other requests are sent as they came.
                if (url.contains(BrsApi.plainApiUrl)) {
                    Logger2.d("HeaderInterceptor", "is not encrypt")
                    builder.header("X-MI-XFLAG", Integer.toString(4))
                    builder.build()
                }
                return realChain.proceed(builder.build())
            }
            6 -> {
                val realChain = chain as RealInterceptorChain
                // The connection can be null, in which case the protocol line is left out of the
                // request log.
                val connection = realChain.connection()
                val request = realChain.request()
                val requestMessage = StringBuilder()
                    .append("request: \n")
                    .append(request.method)
                    .append(" \n")
                    .append(request.url)
                    .append(if (connection != null) " \n${connection.protocol()}" else "")
                    .toString()
                if (app.util7.AppUtils.isLogcatEnabled()) {
                    Logger2.d(
                        "HttpMonitoring",
                        requestMessage
                    )
                }
                val sb = StringBuilder()
                // Only the proceed call is timed, with the monotonic nanoTime, and the result is
                // truncated to whole milliseconds, so 1,999,999 ns is reported as 1 ms.
                val startTime = System.nanoTime()
                val response: Response

                try {
                    response = realChain.proceed(request)
                } catch (e: Exception) {
                    sb.append("response: HTTP FAILED: ").append(e)
                    throw e
                }

                val tookMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
                // The response log lists the code, the message when it is not empty, the URL of
                // the request that produced this response, the duration, and then each header as
                // one name: value line.
                sb.append("response: \n")
                    .append(response.code)
                    .append(
                        if (response.message.isNotEmpty()) " " + response.message else ""
                    )
                    .append(" \n")
                    .append(response.request.url)
                    .append(" \n")
                    .append("(")
                    .append(tookMillis)
                    .append("ms)\n")

                val headers = response.headers
                for (i in 0 until headers.size) {
                    sb.append(headers.name(i))
                    sb.append(": ")
                    sb.append(headers.value(i))
                    sb.append("\n")
                    if ("X-MI-XFLAG".equals(headers.name(i), ignoreCase = true)) {
                        headers.value(i)
                    }
                }
                // The text is always built, but it is written only when logcat output is enabled.
                if (app.util7.AppUtils.isLogcatEnabled()) {
                    Logger2.d("HttpMonitoring",
                        sb.toString())
                }
                return response
            }
            7 -> {
                MethodRecorder.i(10714)
                val realChain = chain as RealInterceptorChain
                var response: Response
                val request = realChain.request()
                val urlRequestPath = request.url.encodedPath
                // A remote gzip switch of 0 sends every request through unchanged; any other value
                // enables the path list below.
                if (RemoteConfigManager.getInstance().getNetworkGzipEnable() == 0) {
                    response = realChain.proceed(request)
                    MethodRecorder.o(10714)
                } else {
                    Logger2.debug("gzipInterceptor", "url :$urlRequestPath")
                    // Only exact encoded paths from this fixed list get the gzip headers. The
                    // comparison is case-sensitive and ignores host and query, so
                    // /newsfeed/doc/v3/list qualifies on any host while /newsfeed/doc/v3/list/
                    // does not.
                    if (TextUtils.equals(urlRequestPath, "/competition/cricket/match/v1/list") ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/competition/cricket/tournament/v1/list"
                            ) ||
                            TextUtils.equals(urlRequestPath, "/newsfeed/doc/v2.1/list") ||
                            TextUtils.equals(urlRequestPath, "/newsfeed/doc/v1/game") ||
                            TextUtils.equals(urlRequestPath, "/newsfeed/doc/v1/novel") ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/card/v1/general/modules"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/app/vault/searchUI/v1/config"
                            ) ||
                            TextUtils.equals(urlRequestPath, "/browser/app/vault/maml") ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/v1/package"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/maml/search"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/maml/search/backgroundword"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/maml/updateInfo"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/maml/getContent"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/app/vault/maml/infos"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/browser/appvaultv3/config"
                            ) ||
                            TextUtils.equals(
                                urlRequestPath,
                                "/newsfeed/doc/v3/list"
                            )) {
                        val builder = request.newBuilder()
                        builder.header("MIData-Accept-Encoding", "gzip")
                        builder.header("MIData-Support-Encryption", "false")
                        response = realChain.proceed(builder.build())
                        var contentEncode =
                            response.header("MIData-Content-Encoding", null)
                        if (TextUtils.isEmpty(contentEncode)) {
                            contentEncode =
                                response.header("MIData-Content-Encoding".lowercase(Locale.ROOT),
                                    null)
                        }
                        // Unpacking works as in mode 4, except that the body is asserted non-null
                        // with !!, so a gzip-marked response with no body raises
                        // NullPointerException instead of being returned as is.
                        if ("gzip".equals(contentEncode, ignoreCase = true)) {
                            val originalBuilder = response.newBuilder()
                            originalBuilder.request(request)
                            val gzipSource =
                                GzipSource(response.body!!.source())
                            val headersBuilder = response.headers.newBuilder()
                            headersBuilder.removeAll("MIData-Content-Encoding")
                            headersBuilder.removeAll("Content-Length")
                            originalBuilder.headers(headersBuilder.build())
                            val contentType = response.header("Content-Type", null)
                            originalBuilder.body(RealResponseBody(contentType, -1L, gzipSource.buffer()))
                            response = originalBuilder.build()
                            MethodRecorder.o(10714)
                        } else {
                            // Without the gzip marker the response is returned exactly as
                            // received, and only a debug line notes it.
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug("gzipInterceptor",
                                    "assistant gzip is null")
                            }
                            MethodRecorder.o(10714)
                        }
                    } else {
                        response = realChain.proceed(request)
                        MethodRecorder.o(10714)
                    }
                }
                return response
            }
            8 -> {
                MethodRecorder.i(10719)
                val realChain = chain as RealInterceptorChain
                val builder = realChain.request().newBuilder()
                MethodRecorder.i(12732)
                val config = RemoteConfigManager.getInstance()
                val encryptEnabled: Boolean
                // Encryption counts as enabled unless the remote config holds a value for
                // http_encrypt_enable and that value is false; a missing key defaults to true.
                if (config.hasRemoteValue("http_encrypt_enable")) {
                    encryptEnabled = config.remoteConfig.getBoolean("http_encrypt_enable")
                    MethodRecorder.o(12732)
                } else {
                    MethodRecorder.o(12732)
                    encryptEnabled = true
                }
                // With encryption off, the flag header is set to 4 and the User-Agent is left as
                // the request had it.
                if (!encryptEnabled) {
                    Logger2.debug("HeaderInterceptor", "is not encrypt")
                    builder.header("X-MI-XFLAG", Integer.toString(4))
                    builder.build()
                } else {
                    // With encryption on, every existing User-Agent is removed first, so after the
                    // addHeader below the request carries exactly one, taken from the http.agent
                    // system property.
                    builder.removeHeader("User-Agent")
                    MethodRecorder.i(10720)
                    val result = System.getProperty("http.agent")
                    val sb = StringBuffer()
                    // Non-printable characters are escaped so the header value stays valid
                    var index = 0
                    while (index < result.length) {
                        val c = result[index]
                        if (c > '\u001f' && c < '\u007f') {
                            sb.append(c)
                        } else {
                            sb.append(String.format("\\u%04x", c.code))
                        }
                        index++
                    }
                    val userAgent = sb.toString()
                    MethodRecorder.o(10720)
                    builder.addHeader("User-Agent", userAgent)
                    Logger2.debug("HeaderInterceptor", "is http encrypt")
                }
                val response = realChain.proceed(builder.build())
                MethodRecorder.o(10719)
                return response
            }

            else -> {
                // Every unmatched mode lands here. It logs the request and the response only when
                // debug logging is on, passes every URL to HttpInspector.checkUrl, and sends
                // analytics events for failed calls and for non-successful responses.
                MethodRecorder.i(10715)
                val realChain = chain as RealInterceptorChain

                val connection = realChain.connection()

                val isDebug = Logger2.isDebugEnabled()
                val request = realChain.request()
                if (isDebug) {
                    val debugRequest = StringBuilder()
                        .append("request: \n")
                        .append(request.method)
                        .append(" \n")
                        .append("headers:\n")
                        .append(request.headers.toString())
                        .append(" \n")
                        .append(request.url)
                        .append("\n")
                        .append("[body:")
                    val requestBody: String
                    // Only POST bodies are read for the log, by writing them into an in-memory
                    // Buffer and decoding it as UTF-8. An IOException while writing puts "parse
                    // body error" in the log and the request still goes ahead; any other Throwable
                    // propagates out of intercept.
                    if (TextUtils.equals(request.method, "POST")) {
                        MethodRecorder.i(10716)

                        val body = request.body
                        if (body == null) {
                            MethodRecorder.o(10716)
                            requestBody = "body is null"
                        } else {
                            requestBody = try {
                                val buffer = Buffer()
                                try {
                                    body.writeTo(buffer)
                                    buffer.readUtf8()
                                } catch (e: Throwable) {
                                    MethodRecorder.o(10716)
                                    throw e
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                "parse body error"
                            }
                            MethodRecorder.o(10716)
                        }
                    } else {
                        requestBody = "not post"
                    }
                    debugRequest
                        .append(requestBody)
                        .append("]")
                    val protocolText = if (connection != null) " \n${connection.protocol()}" else ""

                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(debugRequest, protocolText, "Widget-HttpMonitorInterceptor")
                }
                val urlRequest = request.url
                val requestMethod = request.method

                // The URL check runs on every request, whether or not debug logging is enabled.
                HttpInspector.checkUrl(urlRequest.toString(), "request")

                val sb = StringBuilder()

                val startTime = System.nanoTime()
                val response: Response

                try {
                    response = realChain.proceed(request)
                } catch (e: Exception) {
                    PAApplication.instance
                    // A thrown failure is reported only when AppUtils.isOGVersion() is true,
                    // carrying the request key and method; the exception is then rethrown
                    // unchanged so callers still see it.
                    if (AppUtils.isOGVersion()) {
                        val bundle = Bundle()
                        bundle.putString("error_info", getRequestKey(request))
                        bundle.putString("method", requestMethod)
                        AnalyticsTracker.getInstance().logEvent(bundle,
                            "http_request_fail")
                    }
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Widget-HttpMonitorInterceptor",
                            sb.append("response: HTTP FAILED: ")
                            .append(e).toString())
                    }
                    MethodRecorder.o(10715)
                    throw e
                }

                // Duration covers only proceed, measured with nanoTime and truncated to
                // milliseconds, the same way as in mode 6.
                val tookMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
                val isDebugAfterResponse = Logger2.isDebugEnabled()
                val code = response.code
                if (isDebugAfterResponse) {
                    sb.append("response: \n")
                        .append(code)
                        .append(
                            if (response.message.isEmpty()) "" else " ${response.message}"
                        )
                        .append(" \n")
                        .append(response.request.url)
                        .append(" \n")
                        .append(response.body)
                        .append(" \n")
                        .append("(")
                        .append(tookMillis)
                        .append("ms)\n")
                }
                // If several flag headers are present the last one wins; with none the value stays
                // empty and the report sends 0 instead.
                var xMiXflag = ""
                val headers = response.headers
                for (i in 0 until headers.size) {
                    if (Logger2.isDebugEnabled()) {
                        sb
                            .append(headers.name(i))
                            .append(": ")
                            .append(headers.value(i))
                            .append("\n")
                    }
                    if ("X-MI-XFLAG".equals(headers.name(i), ignoreCase = true)) {
                        xMiXflag = headers.value(i)
                    }
                }

                // isSuccessful is true only for codes 200 to 299, so redirects and errors are
                // reported too; a 404 that took 1500 ms is reported with code 404 and duration
                // 1500.
                if (!response.isSuccessful) {
                    val bundle = Bundle()

                    bundle.putString("error_info", getRequestKey(request))
                    bundle.putString("error_info", getRequestKey(request))
                    bundle.putString("method", requestMethod)
                    bundle.putString("code", code.toString())
                    bundle.putString("duration", tookMillis.toString())

                    // The helper receives the bundle, the key x_mi_xflag with the header value or
                    // 0 when it is empty, and the event name http_request_fail.
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle,
                        "x_mi_xflag",
                        if (TextUtils.isEmpty(xMiXflag)) "0" else xMiXflag,
                        "http_request_fail",
                        bundle)
                }
                // The collected response text, including headers, is logged in one line at the
                // end, and only when debug logging is still enabled.
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("Widget-HttpMonitorInterceptor",
                        sb.toString())
                }
                MethodRecorder.o(10715)
                return response
            }
        }
    }
}
