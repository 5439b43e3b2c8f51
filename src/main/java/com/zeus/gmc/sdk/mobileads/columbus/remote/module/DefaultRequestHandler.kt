/*
 * Executes an HttpRequest through the shared OkHttp client and wraps a successful reply as an
 * HttpResponse carrying the status, content length and body stream. performRequest rebuilds the
 * URL with a region query parameter, adds a gzip-acceptance header plus the request's own headers,
 * then sends either a form-encoded POST or a GET. Only a 200 reply produces a response, and its
 * stream is gunzipped when the server flags gzip in a custom header. Other codes and any exception
 * give null, and on success the caller is left holding the open stream.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module

import android.text.TextUtils

import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils
import app.util4.Logger2
import com.zeus.gmc.sdk.mobileads.columbus.internal.net.NameValuePair
import com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio.HttpResponse
import com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio.HttpExecutor
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder

import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Locale
import java.util.zip.GZIPInputStream

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * execute is the HttpExecutor entry point and simply delegates to performRequest.
 */
class DefaultRequestHandler : HttpExecutor() {
    override fun execute(request: HttpRequest): HttpResponse? {
        return performRequest(request)
    }

    /**
     * Pairs that are null or have an empty name or value are skipped; a null or empty list still
     * sends a POST with an empty form body.
     */
    private fun addFormBody(builder: Request.Builder, request: HttpRequest) {
        val list = request.params
        val formBody = FormBody.Builder()
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                val pair = list[i]
                if (pair != null && !TextUtils.isEmpty(pair.name) && !TextUtils.isEmpty(pair.value)) {
                    val name = pair.name
                    val value = pair.value
                    formBody.add(name, value)
                }
            }
        }
        builder.post(formBody.build())
    }

    fun performRequest(request: HttpRequest): HttpResponse? {
        var httpResponse: HttpResponse?
        val url = request.url
        try {
            val client = OkHttpClientHolder.getClient()
            val response: Response = client.newCall(Request.Builder().let {
                var parse: HttpUrl? = null
                try {
                    parse = url.toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    // an unparsable url leaves parse null
                }
                val newBuilder: HttpUrl.Builder = parse!!.newBuilder()
                // Every request carries the region as the "r" query parameter.
                newBuilder.addQueryParameter("r", AndroidUtils.getRegion(OkHttpClientHolder.getContext()))
                it.url(newBuilder.build())
                // The server's answer to this custom header is read back through
                // AD-Content-Encoding below, so any decompression happens in this method.
                it.addHeader("AD-Accept-Encoding", "gzip")
                val headers: List<NameValuePair?>? = request.headers
                if (headers != null) {
                    headers.forEach { header ->
                        it.addHeader(header!!.name, header.value)
                    }
                }
                // Any method other than POST is sent as a GET.
                if (HttpRequest.Method.POST == request.method) {
                    addFormBody(it, request)
                } else {
                    it.get()
                }
                it.build()
            }).execute()
            var stream: InputStream? = null
            val body = response.body
            val code = response.code
            if (HttpURLConnection.HTTP_OK == code) {
                try {
                    stream = body!!.byteStream()
                    // For example, "GZIP" or "x-gzip, deflate" lowercases to text containing
                    // "gzip" and switches to a GZIPInputStream, while an absent header keeps the
                    // raw stream.
                    val contentEncoding = response.header("AD-Content-Encoding", null)
                    if (!TextUtils.isEmpty(contentEncoding)) {
                        val lowerCase = contentEncoding!!.lowercase(Locale.ROOT)
                        if (!TextUtils.isEmpty(lowerCase) && lowerCase.indexOf("gzip") >= 0) {
                            stream = GZIPInputStream(body.byteStream())
                        }
                    }
                    // The body is left open because the returned stream reads from it;
                    // contentLength is -1 when the length is unknown.
                    httpResponse = HttpResponse(code, body.contentLength(), stream)
                    return httpResponse
                } catch (e: Exception) {
                    Logger2.error(TAG, "performRequest", e)
                }
            }
            // Reached for non-200 codes or when wrapping the stream failed, so the body is closed
            // here before returning null.
            body?.close()
            httpResponse = null
            return httpResponse
        } catch (e: Exception) {
            // Network failures, and anything thrown while building the request, end here and
            // return null.
            Logger2.error(TAG, "performRequest", e)
            return null
        }
    }

    companion object {
        private const val TAG = "coo2iico"
    }
}
