/*
 * Base class for subclasses that fetch scoring data over HTTP; subclasses supply the URL, the JSON
 * body and the freshness check. checkDataConfig is the entry point. If the shared app cache is
 * empty, it waits and asks the controller to call back once apps load. Otherwise, if
 * checkUpdateTime reports newer data, it calls requestScore, which builds a POST through
 * createRequest and enqueues it. downloadPBFile is a separate blocking GET that streams the
 * response body to a callback.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score

import app.util4.Logger2

import wrapper.TaggedDelegate
import app.delegate.FinderAppDelegate
import app.device.DeviceInfo2
import app.finder.SelleTecState
import app.finder.AppInfoCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import app.brs.BrsApi
import app.brs.RequestBuilder
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.io.InputStream

abstract class BaseRequestApi {
    companion object {
        var hotGroup = 1

        const val TAG = "BaseRequestApi"

        private const val MAX_RETRY = 2
        /**
         * retryCount sits in the companion, so every subclass instance shares it and nothing here
         * resets it; after two retries in total, later empty-list checks return at once.
         */
        private var retryCount = 0

        const val LOCATION_CARD_APP = "localApp"
        /**
         * The result is 86,400,000 ms; the Int product stays below 2^31, so it does not overflow
         * before widening to Long.
         */
        const val ONE_DAY: Long = 1000 * 60 * 60 * 24
        @JvmField
        var allAppsList: AppInfoCache? = null
        const val source = "APP"
    }

    fun requestScore() {
        val request = createRequest()
        val call = getCall(request)
        // Asynchronous; the result goes to TaggedDelegate, not back to this caller.
        call.enqueue(TaggedDelegate(this, 12))
    }

    fun checkDataConfig() {
        // runBlocking holds the caller's thread for the whole check, including the 3-second delay
        // on a retry.
        runBlocking {
            if (allAppsList?.apps == null || allAppsList?.apps?.size == 0) {
                Logger2.d(TAG, "requestScore: allAppsList is null")
                // Reload the app list after a short delay, a limited number of times
                if (retryCount >= MAX_RETRY) return@runBlocking
                retryCount++
                delay(3000)
                val controller = SelleTecState.getInstance(FinderAppDelegate.application).controller
                // If controller is null, nothing is scheduled, yet this attempt still counts
                // toward MAX_RETRY.
                controller?.runWhenLoaded(AllAppsListCallback(this@BaseRequestApi))
            } else if (checkUpdateTime()) {
                requestScore()
            } else {
                Logger2.d(TAG, "requestScore: lastUpdateTimeApp < config time")
            }
        }
    }

    /**
     * Blocks the calling thread through execute() rather than enqueue.
     */
    @Throws(IOException::class)
    fun downloadPBFile(url: String, onStream: (InputStream) -> Unit) {
        val request = Request.Builder().url(url).build()
        // use closes the response even when onStream or the status check throws.
        getCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("下载失败: ${response.code}")
            Logger2.d(TAG, "downloadPBFile success, response code: ${response.code}")
            // The stream is closed as soon as onStream returns, so the callback must consume it
            // fully; the elvis branch fires only when the body is null.
            response.body?.byteStream()?.use { inputStream ->
                onStream(inputStream)
            } ?: throw IOException("响应体为空")
        }
    }

    fun getCall(request: Request): Call {
        return BrsApi.buildHttpClient().newCall(request)
    }

    abstract fun getRequestBody(): String

    fun createRequest(): Request {
        // Device parameters are copied into a mutable map before the builder receives them.
        val param = DeviceInfo2.buildParams(FinderAppDelegate.application).toMutableMap()

        val requestBuilder = RequestBuilder(getRequestUrl())
        requestBuilder.apply {
            appKey = "YOUR_APP_KEY"
            aesKey = "YOUR_AES_KEY"
            putParams(param)
            setBody(getRequestBody(), true, false)
        }

        // Only url and postBody of the built request carry over, re-sent as an OkHttp POST with a
        // JSON UTF-8 media type.
        val request = requestBuilder.build()
        val requestBody = request.postBody.toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )

        return with(Request.Builder()) {
            url(request.url)
            post(requestBody)
            build()
        }
    }

    fun isLocalInstalledApp(pkg: String): Boolean {
        // Returns false while the cache is still unset.
        return allAppsList?.containsApp(pkg) ?: false
    }

    abstract fun requestApi()

    abstract fun handleResponse(response: String)

    /**
     * 获取请求地址
     */
    abstract fun getRequestUrl(): String

    /**
     * 数据是否有更新
     */
    abstract fun checkUpdateTime(): Boolean

}
