/*
 * Sends an HttpRequest through a shared OkHttp client and turns a successful reply into an
 * HttpResponse. performRequest parses the URL, appends an "r" query parameter built from the
 * holder's context, and adds an encoding header plus the caller's headers. It then either posts
 * the params as a form through addFormBody or issues a GET. Any exception while building or
 * executing, or any status other than 200, yields null; a 200 body is gzip-decoded when the
 * reply's AD-Content-Encoding names gzip.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module

import app.util4.Logger2
import android.text.TextUtils
import com.zeus.gmc.sdk.mobileads.columbus.internal.http.HttpResponse
import com.zeus.gmc.sdk.mobileads.columbus.internal.http.HttpStack
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.HeaderUtils
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder
import java.io.InputStream
import java.util.Locale
import java.util.zip.GZIPInputStream
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

open class OkHttpStack : HttpStack() {
    /**
     * Delegates to the open performRequest, so subclasses can change the whole exchange by
     * overriding that one method.
     */
    override fun executeRequest(request: HttpRequest): HttpResponse? {
        return performRequest(request)
    }

    private fun addFormBody(builder: Request.Builder, request: HttpRequest) {
        val formBuilder = FormBody.Builder()
        val list = request.params
        // Pairs that are null or have an empty name or value are skipped; a null or empty list
        // still posts an empty form body.
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val pair = list[i]
                if (pair != null && !TextUtils.isEmpty(pair.name) && !TextUtils.isEmpty(pair.value)) {
                    val name: String = pair.name
                    val value: String = pair.value
                    // form-encode each name and value
                    formBuilder.add(name, value)
                }
            }
        }
        builder.post(formBuilder.build())
    }

    open fun performRequest(request: HttpRequest): HttpResponse? {
        val urlStr = request.url
        var response: Response? = null
        try {
            val httpClient = OkHttpClientHolder.getClient()
            val rBuilder = Request.Builder()
            var httpUrl: HttpUrl? = null
            try {
                httpUrl = urlStr.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                // an unparsable URL leaves httpUrl null and fails below
            }
            // A null httpUrl throws here, and the outer catch logs it so the method returns null.
            val builder = httpUrl!!.newBuilder()

            builder.addQueryParameter(
                    "r", HeaderUtils.createHeaderValue(OkHttpClientHolder.getContext())
            )
            rBuilder.url(builder.build())
            rBuilder.addHeader("AD-Accept-Encoding", "gzip")
            val headers = request.headers
            if (headers != null) {
                for (pair in headers) {
                    // addHeader appends rather than replaces, so duplicate names are all sent.
                    rBuilder.addHeader(pair.name, pair.value)
                }
            }
            // Every method other than POST is sent as a GET without a body.
            if (request.method == HttpRequest.Method.POST) {
                addFormBody(rBuilder, request)
            } else {
                rBuilder.get()
            }
            response = (httpClient.newCall(rBuilder.build()) as RealCall).execute()
        } catch (e: Exception) {
            Logger2.logError(TAG, "performRequest", e)
        }
        if (response == null) {
            return null
        }
        val body = response.body
        val code = response.code
        // Only exactly 200 counts as success: a 204 or 304, for example, closes the response and
        // returns null.
        if (code != 200) {
            response.close()
            return null
        }
        return try {
            // On success the response is left open so the returned stream can still read the body.
            var `in`: InputStream = body!!.byteStream()
            var contentEncoding = response
                    .header("AD-Content-Encoding", null)
            if (!TextUtils.isEmpty(contentEncoding)) {
                contentEncoding = contentEncoding!!
                        .lowercase(Locale.ROOT)
                // This is a substring test on the lowercased value, so "GZIP" or "x-gzip" both
                // turn on decompression.
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf("gzip") >= 0) {
                    `in` = GZIPInputStream(body.byteStream())
                }
            }
            // The length comes from the body as sent, so for gzip it is the compressed size, and
            // it may be -1 when unknown.
            HttpResponse(code, body.contentLength(), `in`)
        } catch (e: Exception) {
            Logger2.logError(TAG, "performRequest", e)
            null
        }
    }

    companion object {
        private const val TAG = "coo2iico"
    }
}
