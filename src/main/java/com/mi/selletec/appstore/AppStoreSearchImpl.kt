/*
 * Runs an app-store keyword search where each new call replaces the previous one. searchRequest
 * cancels any still-active job, then launches a coroutine on the IO dispatcher that waits
 * adRequestInterval. The coroutine then builds a parameter map and a JSON body (device, user, app,
 * store versions, one impression request) and sends both through BrsApi. It parses the reply with
 * Gson, trims it to limitNum, fills ad entries from their embedded ad JSON, highlights each item
 * via TypedWrapper and reports the converted list. mContext must be assigned before the first
 * call, and keyword and searchJob carry over between calls.
 */
package com.mi.selletec.appstore

import app.util4.Logger2

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.work.impl.model.c_2
import selletec.core.TypedWrapper
import app.bridge.CommonUtils
import app.cache2.AppCache
import app.cache2.SearchConfigSource
import com.google.gson.Gson
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.mi.selletec.appstore.online.AppAdInfo
import com.mi.selletec.appstore.online.OnlineRecAppInfo
import com.mi.selletec.appstore.online.OnlineRecAppResponse
import app.common3.DimensionUtil
import app.common3.SystemUtil2
import finder.config.SearchConfig
import app.device.DeviceInfo2
import finder.TaskDao
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.brs.BrsApi
import org.json.JSONArray
import org.json.JSONObject

class AppStoreSearchImpl : TaskDao {
    /**
     * Read again inside the job after its delay, so the job uses whatever context is assigned at
     * that moment.
     */
    lateinit var mContext: Context
    var threadPool: ThreadPoolExecutor? = null
    /**
     * Updated on every call, including null or empty queries that start no job.
     */
    var keyword: String? = null
    /**
     * Holds only the latest launched job; a call with an empty query cancels the active job but
     * leaves this reference pointing at it.
     */
    var searchJob: Job? = null

    /**
     * Returns at once; all work runs in the launched coroutine and results arrive only through the
     * callback, never for a null or empty query. adRequestInterval is in milliseconds: with 300, a
     * call followed by another within 300 ms never reaches the network.
     */
    override fun searchRequest(
        queryStr: String?,
        limitNum: Int,
        recommendId: String?,
        searchAdTagId: String,
        searchCallback: SearchResultListener?,
        adRequestInterval: Long
    ) {
        // Fails early when the context has not been set yet
        mContext
        this.keyword = queryStr
        // Cancelling also interrupts a job still waiting in delay, because delay is cancellable.
        if (searchJob?.isActive == true) {
            Logger2.d(
                "AppStoreSearchImpl",
                "Job Cancel"
            )
            searchJob?.cancel(null)

        }
        // The null test after isEmpty smart-casts queryStr to non-null; together they skip both
        // null and "".
        if (!TextUtils.isEmpty(queryStr) && queryStr != null) {
            searchJob = GlobalScope.launch(Dispatchers.IO) {
                delay(adRequestInterval)
                val context2 = mContext
                val resultCallback = c_2(
                    this@AppStoreSearchImpl,
                    4, searchCallback,
                    false
                )
                // Built once per job and reused to highlight every returned item against the same
                // query.
                val typedWrapper = TypedWrapper(
                    context2,
                    queryStr,
                    limitNum,
                    recommendId,
                    searchAdTagId,
                    resultCallback
                )
                Logger2.logConcat("Job exec load keyword=", queryStr, "OnlineRecAppManager")
                // The test code is read only when a SearchConfigSource is cached; otherwise 0 is
                // sent as mediaExpIds.
                val searchConfigSource =
                    AppCache.cache[SearchConfigSource::class.java] as SearchConfigSource?
                val i =
                    if (searchConfigSource != null) SearchConfig.getTestCode() else 0
                System.currentTimeMillis()
                val cachedParams = DeviceInfo2.getCachedParams(context2)
                // Copied into a mutable map so the locale, version and sort fields below can be
                // added; it is passed to the request as its parameter map.
                val hashMap2 = cachedParams.toMutableMap()
                val language = CommonUtils.getLanguage3()
                if (!CommonUtils.initialized) {
                    CommonUtils.initLocaleInfo()
                }
                // For language "en" and country "US" this gives "en_US".
                hashMap2["locale"] = language + "_" + CommonUtils.country
                val systemProperty =
                    SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "")
                hashMap2["miuiVersionCode"] = systemProperty
                hashMap2["androidSdkVersion"] = Build.VERSION.SDK_INT.toString()
                // Without a tag id the strategy is fixed at "4"; with one, the configured strategy
                // is used when a SearchConfigSource is cached, else 1. For example, searchAdTagId
                // "" gives "4".
                hashMap2["sort_strategy"] =
                    if (TextUtils.isEmpty(searchAdTagId)) "4" else (if (searchConfigSource != null) SearchConfig.getMoreAppsSortStrategy() else 1).toString()
                // The body holds deviceInfo, userInfo, appInfo, appsVersionInfo and impRequests,
                // and is serialized to a string before sending.
                val jSONObject = JSONObject()
                val jSONObject2 = JSONObject()
                val displayMetrics: DisplayMetrics = DimensionUtil.metrics
                jSONObject2.put("screenWidth", displayMetrics.widthPixels)
                jSONObject2.put("screenHeight", displayMetrics.heightPixels)
                jSONObject2.put("device", Build.DEVICE)
                jSONObject2.put("model", Build.MODEL)
                jSONObject2.put("androidVersion", Build.VERSION.SDK_INT)
                jSONObject2.put(
                    "miuiVersion",
                    SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "")
                )
                jSONObject2.put(
                    "miuiVersionName",
                    SystemUtil2.getSystemProperty("ro.miui.ui.version.name", "")
                )
                jSONObject2.put("make", "examplemaker")
                jSONObject2.put("isInter", true)
                jSONObject2.put("os", "android")
                jSONObject.put("deviceInfo", jSONObject2)
                val jSONObject3 = JSONObject()
                val language2 = CommonUtils.getLanguage3()
                if (!CommonUtils.initialized) {
                    CommonUtils.initLocaleInfo()
                }
                jSONObject3.put(
                    "locale",
                    language2 + "_" + CommonUtils.country
                )
                jSONObject3.put("language", CommonUtils.getLanguage3())
                jSONObject3.put("country", CommonUtils.getRegion())
                jSONObject3.put("networkType", app.utils.CommonUtils.getNetworkType(context2))
                jSONObject3.put("connectionType", app.utils.CommonUtils.getNetworkStatus(context2))
                jSONObject3.put("ua", "")
                jSONObject3.put("serviceProvider", "")
                // recommendId goes into the body as gaid and is also passed separately to the
                // signed request.
                jSONObject3.put("gaid", recommendId)
                jSONObject.put("userInfo", jSONObject3)
                val jSONObject4 = JSONObject()
                jSONObject4.put("packageName", context2.packageName)
                jSONObject4.put(
                    "version",
                    CommonUtils.getAppVersionCode(context2, context2.packageName)
                )
                jSONObject.put("appInfo", jSONObject4)
                val jSONObject5 = JSONObject()
                jSONObject5.put(
                    "googleplayVersion",
                    CommonUtils.getAppVersionCode(context2, "com.android.vending")
                )
                jSONObject5.put(
                    "mimarketVersion",
                    CommonUtils.getAppVersionCode(context2, "com.xiaomi.mipicks")
                )
                jSONObject.put("appsVersionInfo", jSONObject5)
                val jSONArray = JSONArray()
                val jSONObject6 = JSONObject()
                // tagId is left out when empty, the same case that fixes sort_strategy at "4";
                // exactly one impression with adsCount 1 is requested.
                if (!TextUtils.isEmpty(searchAdTagId)) {
                    jSONObject6.put("tagId", searchAdTagId)
                }
                jSONObject6.put("adsCount", 1)
                jSONObject6.put("query", queryStr)
                val jSONObject7 = JSONObject()
                jSONObject7.put("mediaExpIds", i)
                jSONObject6.put("context", jSONObject7)
                jSONArray.put(jSONObject6)
                jSONObject.put("impRequests", jSONArray)
                val jSONObject8 = jSONObject.toString()
                Logger2.d(
                    "OnlineRecAppManager",
                    "postBody: $jSONObject8"
                )
                // Any exception from the request, Gson parsing, take or the callback is only
                // logged, and the callback then gets nothing for this query.
                try {
                    val response =
                        BrsApi.signedGetOrdered(BrsApi.appSearchUrl, hashMap2, recommendId, jSONObject8)
                    val response2 = response
                    // A job cancelled during the request drops its response.
                    if (!isActive) return@launch
                    Logger2.d(
                        "OnlineRecAppManager",
                        "Online Rec Apps Keyword=" + queryStr + " requestFromServer response: " + response2
                    )
                    System.currentTimeMillis()
                    // An empty response ends the job silently, while a parsed response with no
                    // list reports an empty result.
                    if (!TextUtils.isEmpty(response2)) {
                        val onlineRecAppResponse = Gson().fromJson(
                            response2,
                            OnlineRecAppResponse::class.java
                        ) as OnlineRecAppResponse?
                        onlineRecAppResponse?.let {
                            val expId = onlineRecAppResponse.expId
                            val onlineRecApps = onlineRecAppResponse.list
                            // Covers both a missing list field and an empty array; either reports
                            // an empty list.
                            if (onlineRecApps.isNullOrEmpty()) {
                                resultCallback.e(queryStr, emptyList())
                                return@let
                            }
                            // Keeps at most limitNum items in server order, e.g. 10 items with
                            // limitNum 3 keeps the first 3. A negative limitNum makes take throw,
                            // which the catch below swallows.
                            var recApps: ArrayList<OnlineRecAppInfo>? =
                                ArrayList(onlineRecApps.take(limitNum))
                            for (info in recApps ?: emptyList()) {
                                // Type 0 items carry their display fields in adInfo, a separate
                                // JSON string. Any null field of the parsed ad, or a null parse
                                // result, becomes "".
                                if (info.doc_type == 0) {
                                    val adAppInfo =
                                        Gson().fromJson(info.adInfo, AppAdInfo::class.java) as AppAdInfo?
                                    info.adAppInfo = adAppInfo
                                    info.display_name = if (adAppInfo?.title != null) adAppInfo.title else ""
                                    info.display_name_raw = if (adAppInfo?.title != null) adAppInfo.title else ""
                                    info.icon = if (adAppInfo?.iconUrl != null) adAppInfo.iconUrl else ""
                                    info.rating = if (adAppInfo?.appRatingScore != null) adAppInfo.appRatingScore else ""
                                    info.package_name = if (adAppInfo?.packageName != null) adAppInfo.packageName else ""
                                }
                                // Runs for every kept item, ad or not, before the list is
                                // converted.
                                typedWrapper.highlightMatch(queryStr, info)
                            }
                            // recApps is never null here, so this only turns an empty list into
                            // null. With limitNum 0 no callback fires, unlike the empty server
                            // list case.
                            val arrayList = if (recApps.isNullOrEmpty()) null else recApps
                            if (arrayList != null) {
                                // Reports the converted entities together with the query that
                                // produced them.
                                resultCallback.e(
                                    queryStr,
                                    TypedWrapper.toRecommendEntities(arrayList)
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger2.logConcat("Request FAIL Reason: ", e.message, "OnlineRecAppManager")
                }
            }
        }
    }
}
