/*
 * Sends HttpRequest objects through the OkHttp client from OkHttpClientHolder and wraps a 200
 * reply in an HttpResponse. performRequestInternal tags the URL with the region, adds a gzip hint
 * header and the caller's headers, and chooses a form POST or a GET. The reply body stream is
 * unwrapped from gzip when a custom response header asks for it. Any failure, or any status other
 * than 200, yields null.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module

import android.text.TextUtils

import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils
import app.util4.Logger2
import com.zeus.gmc.sdk.mobileads.columbus.internal.http.HttpClient
import com.zeus.gmc.sdk.mobileads.columbus.internal.http.HttpResponse
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder

import java.io.InputStream
import java.util.Locale
import java.util.zip.GZIPInputStream

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

class HttpClientImpl : HttpClient() {
  override fun performRequest(request: HttpRequest): HttpResponse? {
    return performRequestInternal(request)
  }

  private fun addFormBody(requestBuilder: Request.Builder, request: HttpRequest) {
    val formBuilder = FormBody.Builder()
    val formParams = request.params
    if (formParams.isNullOrEmpty()) {
      requestBuilder.post(formBuilder.build())
      return
    }
    for (formParam in formParams) {
      // Entries that are null or have an empty name or value are dropped; a null or empty list
      // still posts an empty form.
      if (formParam == null || TextUtils.isEmpty(formParam.name) || TextUtils.isEmpty(formParam.value)) {
        continue
      }
      val name: String = formParam.name!!
      val value: String = formParam.value!!
      formBuilder.add(name, value)
    }
    requestBuilder.post(formBuilder.build())
  }

  fun performRequestInternal(request: HttpRequest): HttpResponse? {
    val response: Response = try {
      val client = OkHttpClientHolder.getClient()
      val originUrl = request.url

      // An unparseable URL makes the !! throw, which the catch below turns into a logged null
      // result.
      val urlBuilder = originUrl.toHttpUrlOrNull()!!.newBuilder()
      urlBuilder.addQueryParameter("r", AndroidUtils.getRegion(OkHttpClientHolder.getContext()))
      val url = urlBuilder.build()

      val requestBuilder: Request.Builder = Request.Builder().url(url)
      // addHeader appends rather than replaces, so a caller header with the same name is sent
      // alongside this one.
      requestBuilder.addHeader("AD-Accept-Encoding", "gzip")
      val headers = request.headers
      if (headers != null) {
        for (header in headers) {
          requestBuilder.addHeader(header.name, header.value)
        }
      }
      if (request.method == HttpRequest.Method.POST) {
        addFormBody(requestBuilder, request)
      } else {
        requestBuilder.get()
      }

      client.newCall(requestBuilder.build()).execute()
    } catch (exception: Exception) {
      Logger2.logError(TAG, "performRequest", exception)
      return null
    }
    val responseBody = response.body
    val responseCode = response.code
    // Any other code, such as 204 or 404, closes the response before returning null.
    if (responseCode != 200) {
      response.close()
      return null
    }
    try {
      var `is`: InputStream = responseBody!!.byteStream()
      // The server marks gzip-compressed bodies with a custom header
      val contentEncoding = response.header("AD-Content-Encoding", null)
      if (!TextUtils.isEmpty(contentEncoding)) {
        val enc = contentEncoding!!.lowercase(Locale.ROOT)
        // Matching on the lowercased value means "X-GZIP" becomes "x-gzip", which contains "gzip",
        // so the body is decompressed.
        if (!TextUtils.isEmpty(enc) && 0 <= enc.indexOf("gzip")) {
          `is` = GZIPInputStream(responseBody.byteStream())
        }
      }
      // The response is left open here because the returned stream still reads from it. The
      // content length is the raw body length, so it is the compressed size when gzip applies, or
      // -1 if unknown.
      return HttpResponse(responseCode, responseBody.contentLength(), `is`)
    } catch (exception: Exception) {
      Logger2.logError(TAG, "performRequest", exception)
      response.close()
    }
    return null
  }

  companion object {
    private const val TAG = "coo2iico"
  }
}
