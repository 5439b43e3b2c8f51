/*
 * Loads recommended-app cards, preferring a JSON file cached on disk and falling back to a network
 * request whose text is also written to that file. initData runs on the IO dispatcher and, unless
 * forceRefresh is set, tries the cache first; otherwise, or when the cache is unusable, it
 * requests, parses and publishes. Results are stored in recommendCardList and handed to the
 * callback on the main dispatcher. The cache file and a timestamp preference are shared across
 * calls, and the timestamp decides when a cached load triggers another request.
 */
package miui.branch.zeroPage.appflow

import android.content.Context

import com.google.gson.Gson

import common.constant.PathConstants
import common.network.ApiUrls
import common.network.request.RequestParams
import common.network.util.FileUtils
import common.security.AppKeys
import app.device.DeviceInfo2
import miui.utils.PrefsUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import miui.branch.zeroPage.bean.OnlineRecommendApp
import miui.branch.zeroPage.bean.OnlineRecommendAppCard

object OnlineRecommendAppManager {
    /**
     * Null until a load succeeds; assigned only on the main dispatcher, right before
     * onLoadFinished runs.
     */
    var recommendCardList: List<OnlineRecommendAppCard>? = null
    /**
     * requestRemoteFlowApps writes this file, initLocalMixFlowData reads it, and a parse failure
     * in initData deletes it.
     */
    val flowCacheFilePath = PathConstants.CACHE_DIR + "rec_last_flow_apps"

    fun initData(
        context: Context,
        forceRefresh: Boolean,
        onLoadFinished: (List<OnlineRecommendAppCard>?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            if (!forceRefresh) {
                // A true result means the callback already ran, so the network path is skipped.
                if (initLocalMixFlowData(context, onLoadFinished)) {
                    return@launch
                }
            }
            val requestRemoteFlowApps = requestRemoteFlowApps(
                context
            )
            // Null covers both request exceptions and an empty body; either way onLoadFinished is
            // never called.
            if (requestRemoteFlowApps.isNullOrEmpty()) {
                return@launch
            }
            val onlineRecommendApp = try {
                Gson().fromJson(requestRemoteFlowApps, OnlineRecommendApp::class.java)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // requestRemoteFlowApps has already saved this text, so deleting it stops the next
                // non-forced load from parsing it again.
                File(flowCacheFilePath).delete()
                return@launch
            }
            // An empty or missing card list leaves recommendCardList unchanged and skips the
            // callback.
            if (!onlineRecommendApp?.cardList.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    recommendCardList = onlineRecommendApp?.cardList
                    onLoadFinished(recommendCardList)
                }
            }
        }
    }

    private suspend fun initLocalMixFlowData(
        context: Context,
        onLoadFinished: (List<OnlineRecommendAppCard>?) -> Unit
    ): Boolean {
        val flowAppFile = File(flowCacheFilePath)
        if (!flowAppFile.exists()) {
            return false
        }
        try {
            val result = FileUtils.readText(flowAppFile)
            val onlineRecommendApp: OnlineRecommendApp? =
                Gson().fromJson(result, OnlineRecommendApp::class.java)
            if (onlineRecommendApp == null) {
                return false
            }
            // Only the first card's first page is checked: an empty cardList throws in get(0),
            // which the catch turns into false, while a null cardList gives 0 and also false.
            if ((onlineRecommendApp.cardList?.get(0)?.pageList?.get(0)?.appList?.size ?: 0) == 0) {
                return false
            }
            withContext(Dispatchers.Main) {
                recommendCardList = onlineRecommendApp.cardList
                onLoadFinished(recommendCardList)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        // Cached data was shown; refresh the cache in the background when it is stale
        if (isFlowRefreshDue()) {
            // The returned text is discarded, so only the file and timestamp change and the new
            // cards show on a later load.
            requestRemoteFlowApps(context)
        }
        return true
    }

    /**
     * Runs the request on the calling thread and returns the JSON text, or null on any exception.
     */
    fun requestRemoteFlowApps(context: Context?): String? {
        val cacheCommonParams: MutableMap<String?, String?> =
            DeviceInfo2.buildParams(context) as MutableMap<String?, String?>
        return try {
            val requestBuilder = RequestParams.Builder(ApiUrls.APP_FLOW_URL)
            requestBuilder.appKey = AppKeys.APP_KEY
            requestBuilder.secretKey = AppKeys.SECRET_KEY
            requestBuilder.addParams(cacheCommonParams)
            // The first overload takes the built request; its result and the secret key go to the
            // second, whose result is used as the JSON.
            val response = g.a.a0.g.a.a(requestBuilder.build(), true)
            val flowAppsJson: String? = g.a.a0.g.a.a(AppKeys.SECRET_KEY, response)
            if (!flowAppsJson.isNullOrEmpty()) {
                // Both are written only for non-empty text, so a failed request keeps the old
                // cache and leaves a refresh due.
                PrefsUtils.getInstance().putLong("last_request_apps_flow_time", System.currentTimeMillis())
                FileUtils.writeText(flowAppsJson, File(flowCacheFilePath))
            }
            flowAppsJson
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }


    // True when the last remote request is more than one day old
    fun isFlowRefreshDue(): Boolean {
        // With no stored time the default 0 makes the difference the whole epoch time, so a
        // refresh is due; abs also counts a stored time in the future by its distance.
        return Math.abs(
            System.currentTimeMillis() - PrefsUtils.getInstance().getLong(
                "last_request_apps_flow_time",
                0L
            )
        ) > 86400000L
    }
}
