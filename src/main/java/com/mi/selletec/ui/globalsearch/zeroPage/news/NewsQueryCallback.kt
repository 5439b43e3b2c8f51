/*
 * Handles the response of one news query sent by ZeroPageReporter.queryHotNews. Every outcome
 * first calls the optional OnCompleteListener2. It then ends in one of two ways:
 * MergedUtils.notifyNewsLoadComplete for failure, an empty body, bad JSON, a non-200 head or
 * missing data, or listener.onNewsLoaded with the parsed NewsDataResult. For requests without a
 * category, it also updates the channel's empty mark in NewsChannelManager. A non-empty result
 * also sends each doc's AVAILABLE beacons through ZeroPageReporter.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.util.Log
import app.util4.Logger2
import androidx.camera.core.impl.utils.CommonUtils
import app.brs.BrsApi
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import app.kotlin.reflect.MergedUtils
import okhttp3.ResponseBody
import okio.buffer
import retrofit2.Call
import retrofit2.Response

/**
 * Retrofit callback for one news query. It is built per request and carries the caller's startTime
 * back to listener.onNewsLoaded.
 */
class NewsQueryCallback(
    private val channel: String,
    private val callback: OnCompleteListener2?,
    private val listener: LoadNewsCompleteListener,
    private val category: String?,
    private val startTime: Long
  ) : BrsApi() {


    /**
     * On network failure, the completion callback runs before the listener is notified, and the
     * failure is reported last. The empty mark changes only for requests without a category: it is
     * set when the channel is enabled and cleared otherwise.
     */
    override fun onError(call: Call<*>, throwable: Throwable) {
        callback?.onComplete()
        MergedUtils.notifyNewsLoadComplete(listener)

        if (category.isNullOrEmpty()) {
            if (NewsChannelManager.isChannelEnabled(channel)) {
                NewsChannelManager.markChannelEmpty(channel)
            } else {
                NewsChannelManager.unmarkChannelEmpty(channel)
            }
        }
        CommonUtils.reportError("NewsUtils", "query new failure, error message: ${throwable.message}")
    }

    override fun onSuccess(call: Call<*>, response: Response<*>) {
        CommonUtils.logDebug("NewsUtils","queryHotNews success, response code: " + response.code())
        // Uses the channel timer that queryHotNews started. The request time is therefore logged
        // before the body is read, even when the body turns out to be unusable.
        ZeroPageReporter.reportLoadTime(channel)
        callback?.onComplete()
        var body: String? = null
        (response.body() as ResponseBody?)?.use { responseBody ->
            // Read the entire body.
            body = responseBody.source().buffer().readUtf8()
        }
        // For a null or empty body, the listener is told that loading finished, but onNewsLoaded
        // is never called.
        if (body.isNullOrEmpty()) {
            MergedUtils.notifyNewsLoadComplete(listener)
            return
        }
        if (Logger2.isDebugEnabled()) Log.i("NewsUtils", "request url: ${call?.request().toString()}, body: $body")
        // Only JsonParseException is caught here; any other exception from Gson leaves this
        // method.
        val result = try {
            Gson().fromJson(body, NewsDataResult::class.java)
        } catch (e: JsonParseException) {
            MergedUtils.notifyNewsLoadComplete(listener)
            return
        }
        result?.apply {
            // A response without a head is accepted; only a present head whose code is not 200 is
            // rejected.
            if (head != null && head?.code != 200) {
                MergedUtils.notifyNewsLoadComplete(listener)
                return
            }

            if (data == null) {
                MergedUtils.notifyNewsLoadComplete(listener)
                return
            }
            val dataset: Collection<Doc>? = data.docs

            if (dataset.isNullOrEmpty()) {
                if (category.isNullOrEmpty()) {
                    if (NewsChannelManager.isChannelEnabled(channel)) {
                        NewsChannelManager.markChannelEmpty(channel)
                    } else {
                        NewsChannelManager.unmarkChannelEmpty(channel)
                    }
                }
                // An empty doc list still goes to onNewsLoaded, not notifyNewsLoadComplete.
                listener.onNewsLoaded(this, startTime)
            } else {
                // Any non-empty doc list clears the empty mark, even for requests with a category.
                NewsChannelManager.unmarkChannelEmpty(channel)
                Log.i("NewsUtils", "parser json success && list is not empty, size is: ${dataset.size}")
                listener.onNewsLoaded(this, startTime)
                // Beacons are sent only after onNewsLoaded has delivered the result. Any exception
                // thrown while sending them is swallowed, so it cannot reach the caller.
                runCatching {
                    // send imp, track...
                    val newsList = if (!data!!.docs.isNullOrEmpty()) data!!.docs as MutableList<Doc> else arrayListOf()
                    // Only the beacons filtered by AVAILABLE are sent. sendTrackUrls drops null
                    // and non-http entries and queues the rest on the io executor.
                    newsList.forEach {
                        val availableTracks = it.filterBeacons("AVAILABLE")
                        ZeroPageReporter.sendTrackUrls(availableTracks)
                    }
                }
            }
        }
    }
}
