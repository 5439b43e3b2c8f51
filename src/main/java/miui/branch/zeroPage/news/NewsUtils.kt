/*
 * Top-level helpers for news content: timing channel requests for analytics, firing impression and
 * click tracking requests in the background, checking whether a package is installed, and opening
 * deeplinks. Tracking goes through sendTrackUrls, which issues a GET per valid link via
 * getNewsImpTrackOrClickTrack, or through postTrackInfos, which POSTs each entry's data and
 * records a success or failure event. Both skip null, empty and non-http(s) URLs and launch one IO
 * coroutine per request on GlobalScope, so they return before any request finishes.
 * channelRequestTimes and currentIndex are mutable state shared at file level.
 */
package miui.branch.zeroPage.news

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import analytics.Analytics
import miui.branch.zeroPage.bean.TrackInfo
import vg.HttpClient
import vg.RequestParams
import app.AppHolder

private const val TAG = "NewsUtils"

var currentIndex = -1

/**
 * Map from channel to timing info that keeps insertion order; only channels that already have an
 * entry here can be reported.
 */
val channelRequestTimes = LinkedHashMap<String, RequestTimeInfo>()

/**
 * Stamps endTime and reports the elapsed milliseconds only if startTime is nonzero; a negative
 * elapsed time sends nothing. Example: a startTime of 1,000 with the current time at 1,350 reports
 * "350".
 */
fun reportRequestTime(channel: String) {
    channelRequestTimes[channel]?.let { info ->
        if (info.startTime != 0L) {
            info.endTime = System.currentTimeMillis()
            val time = System.currentTimeMillis() - info.startTime
            if (time < 0) return
            Analytics.trackStringEvent("s_search_page_request", mutableMapOf<String, String>().apply {
                this["channel_type"] = channel
                this["content_request_time"] = "$time"
            })
        }
    }
}

fun getNewsImpTrackOrClickTrack(url: String) {
    // Runs on the IO dispatcher so the network call stays off the caller's thread. Failures are
    // only logged, and the response appears only in debug logs.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            val params = RequestParams.Builder(url).build()
            val response = HttpClient.get(params)
            Logger.debug(TAG, "track url: $url, result: $response")
        } catch (e: Exception) {
            Log.e(TAG, "newsImpTrackOrClickTrack: get request error, ${e.message}")
        }
    }
}

/**
 * Returns 1 when package info is found and 0 when the package name is not found, as an Int rather
 * than a Boolean.
 */
fun isAppInstalled(packageName: String): Int {
    val context = AppHolder.instance.context
    try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 786432)
        if (packageInfo != null) {
            return 1
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return 0
}

fun isHttpUrl(url: String): Boolean {
    return url.startsWith("http://") || url.startsWith("https://")
}

/**
 * isImp only selects which analytics event names are sent, impression or click; the requests
 * themselves are identical.
 */
fun postTrackInfos(infos: MutableList<TrackInfo>?, isImp: Boolean) {
    if (infos.isNullOrEmpty()) return
    Log.i(TAG, "start request track urls ${infos.size}")
    infos.forEach { info ->
        val url = info.url
        if (url.isNullOrEmpty()) {
            Log.w(TAG, "track url is null!")
            return@forEach
        } else if (!isHttpUrl(url)) {
            Log.w(TAG, "track url is illegal!")
            return@forEach
        }
        val data = info.data
        if (data.isNullOrEmpty()) {
            Log.w(TAG, "post data is null!")
            return@forEach
        }
        Logger.debug(TAG, "newsImpTrackOrClick, url: ${info.url} , data: ${info.data}")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The body wraps the single data string in a list under the key data, for example
                // {"data":["abc"]}.
                val jsonBody = Gson().toJson(mutableMapOf("data" to listOf(data)))
                val builder = RequestParams.Builder(url)
                builder.setBody(jsonBody, false, false)
                val response = HttpClient.post(builder.build())
                // Any non-null response counts as success; the shown code does not inspect the
                // response content.
                if (response != null) {
                    Analytics.trackSimpleEvent(if (isImp) "tiktok_imp_success" else "tiktok_click_success")
                } else {
                    Analytics.trackSimpleEvent(if (isImp) "tiktok_imp_failed" else "tiktok_click_failed")
                }
                Logger.debug(TAG, "track url: $url, data: $data, result: $response")
            } catch (e: Exception) {
                Log.e(TAG, "postNewsImpTrackOrClickTrack: post request error, ${e.message}")
            }
        }
    }
}

fun sendTrackUrls(links: MutableList<String?>?) {
    if (links.isNullOrEmpty()) return
    Log.i(TAG, "start request track urls ${links.size}")
    links.forEach { link ->
        if (link.isNullOrEmpty()) {
            Log.w(TAG, "track url is null!")
            return@forEach
        } else if (!isHttpUrl(link)) {
            Log.w(TAG, "track url is illegal!")
            return@forEach
        }
        Logger.debug(TAG, "newsImpTrackOrClick, url: $link")
        getNewsImpTrackOrClickTrack(link)
    }
}

/**
 * Returns false only when no activity can handle the URI; other exceptions propagate to the
 * caller. NEW_TASK allows a non-activity context to start the activity.
 */
fun openDeeplink(context: Context, deeplinkUrl: String): Boolean {
    return try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(deeplinkUrl)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Log.e(TAG, "startByDeeplink ActivityNotFoundException", e)
        false
    }
}
