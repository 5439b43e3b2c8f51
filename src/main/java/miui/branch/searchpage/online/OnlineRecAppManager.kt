/*
 * Fetches online app recommendations for a search keyword, caches them and hands them to the
 * search bar. requestSearch is the entry point. If the keyword already has a non-empty cached
 * result, it replays that list. Otherwise it cancels any running job and launches requestSearchV2
 * on the IO dispatcher. requestSearchV2 posts a JSON body, parses the reply with Gson, fills ad
 * entries, highlights the keyword in each name, drops installed packages, sorts, and publishes the
 * top entries on the main thread. The shared fields latestWord, resultKeyword and onlineRecApps
 * let stale responses be dropped, and let getTopRecApps serve the cache only for its matching
 * keyword.
 */
package miui.branch.searchpage.online

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import logging.Logger
import app.common3.DimensionUtil
import app.common3.SystemUtil2
import com.airbnb.lottie.parser.moshi.b_2
import com.google.gson.Gson
import com.mi.globalminusscreen.service.track.TrackConfig
import java.util.Locale
import analytics.Analytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.MoreAppReport
import report.SearchReport
import request.RequestClient
import miui.branch.zeroPage.apps.AppLibraryManager
import miui.browser.branch.R
import miui.common.utils.BoldTypefaceSpan
import miui.utils.AppListManager
import app.device.DeviceInfo2
import miui.utils.DeviceIds
import miui.utils.PrefsUtils
import miui.utils.RegionUtils
import miui.utils.StatTracker
import prefs.PrefKeys
import org.json.JSONArray
import org.json.JSONObject
import app.AppHolder
import pj.SearchBarCallbacks

object OnlineRecAppManager {
    /**
     * The single in-flight fetch; requestSearch cancels it before a new one starts, and the handle
     * is kept only for that.
     */
    private var requestJob: Job? = null
    /**
     * Full filtered and sorted list from the last accepted response, not cut to any limit; written
     * only together with resultKeyword.
     */
    private var onlineRecApps: ArrayList<OnlineRecAppInfo>? = null
    /**
     * Keyword of the newest requestSearch call; a fetch applies its response only while its own
     * keyword still equals this.
     */
    private var latestWord: String = ""
    private var resultKeyword: String = ""
    /**
     * Cleared when a fetch starts and set from each parsed response, even one whose list then
     * turns out empty.
     */
    var expId: String = ""
    private var highlightColor: Int = ContextCompat.getColor(AppHolder.instance.context, R.color.search_result_highlight_text_color)
    private var boldSpan = BoldTypefaceSpan()

    fun requestSearch(
        keyword: String,
        barCallbacks: SearchBarCallbacks?,
        targetLimitNum: Int,
        onTabClick: Boolean
    ) {
        // Example: 8 cached apps for this keyword and a targetLimitNum of 3 hand the first 3 to
        // the callbacks, with no network call.
        val equal = keyword == resultKeyword
        if (equal) {
            val apps = onlineRecApps
            if (apps?.isNotEmpty() == true) {
                latestWord = keyword
                // The earlier fetch is stopped; since latestWord now equals this keyword, a reply
                // for another keyword would be dropped anyway.
                requestJob?.cancel()
                barCallbacks?.setOnlineRecApps(
                    ArrayList(apps.orEmpty().take(targetLimitNum))
                )
                return
            }
        }

        // Set before launching so the coroutine can tell, once its reply arrives, whether a newer
        // keyword has come in.
        latestWord = keyword

        requestJob?.let {
            if (it.isActive) {
                Logger.d("OnlineRecAppManager", "Job Cancel")
                it.cancel()
            }
        }
        expId = ""
        // A fetch starts only outside simple mode and when the showGetApps pref equals 1;
        // otherwise nothing is sent, the callbacks are not called and the cache stays as it was.
        if (!com.mi.globalminusscreen.utiltools.util.AppUtils.isSimpleMode() && PrefsUtils.getInstance().getInt(PrefKeys.key("showGetApps"), 0) == 1) {
            if (!onTabClick) {
                MoreAppReport.report("more_app", "", keyword)
            }
            // The coroutine runs in GlobalScope, so nothing but the cancel calls above stops it.
            requestJob = GlobalScope.launch(Dispatchers.IO) {
                requestSearchV2(keyword, barCallbacks, targetLimitNum)
            }
        }
    }

    private suspend fun requestSearchV2(
        keyword: String,
        barCallbacks: SearchBarCallbacks?,
        topCount: Int
    ) {
        Logger.d("OnlineRecAppManager", "Job exec load keyword=$keyword")

        // Tracked before the network check, so the impression is logged even when the device is
        // offline.
        StatTracker.Params.obtain().apply {
            set(2, "card_position")
            set(keyword, "query")
            set("app_store", "card_name")
            set("3X1", "card_size")
            StatTracker.track("b_result_page_imp", this)
        }

        val context = AppHolder.instance.context
        // Offline ends the fetch with failure reason 1 and no request.
        if (!app.utils.CommonUtils.isNetworkAvailable(context)) {
            reportRequestFail(1)
            return
        }
        // Headers are the device params plus locale, version fields and a jump value chosen by
        // region.
        val headerMap = DeviceInfo2.buildParams(context).toMutableMap().apply {
            put("locale", b_2.b + "_" + b_2.c)
            put("miuiVersionCode", SystemUtil2.getSystemProperty("ro.miui.ui.version.code", ""))
            put("androidSdkVersion", Build.VERSION.SDK_INT.toString()) //int into string
            put(
                "jump",
                if (RegionUtils.isGaRegion(context)) "ga" else "gp"
            )
        }
        val postBody = JSONObject().apply {
            put("deviceInfo", JSONObject().apply {
                put("screenWidth", DimensionUtil.metrics.widthPixels)
                put("screenHeight", DimensionUtil.metrics.heightPixels)
                put("device", Build.DEVICE)
                put("model", Build.MODEL)
                put("androidVersion", Build.VERSION.SDK_INT) //int
                put("miuiVersion", SystemUtil2.getSystemProperty("ro.miui.ui.version.code", ""))
                put("miuiVersionName", SystemUtil2.getSystemProperty("ro.miui.ui.version.name", ""))
                put("make", "xiaomi")
                put("isInter", true)
                put("os", "android")
            })
            put("userInfo", JSONObject().apply {
                put("locale", b_2.b + "_" + b_2.c)
                put("language", b_2.b)
                put("country", b_2.e)
                put("networkType", app.utils.CommonUtils.getNetworkType(context))
                put("connectionType", app.utils.CommonUtils.getNetworkStatus(context))
                put("ua", "")
                put("serviceProvider", "")
                put("gaid", DeviceIds.gaid())
            })
            put("appInfo", JSONObject().apply {
                put("packageName", context.packageName)
                val appContext = AppHolder.instance.context
                put(
                    "version",
                    if (appContext != null) {
                        appContext.packageManager.getPackageInfo(appContext.packageName, 1).versionCode.toString()
                    } else {
                        ""
                    }
                )
            })
            put("appsVersionInfo", JSONObject().apply {
                put("googleplayVersion", AppLibraryManager.getPackageVersionCode("com.android.vending"))
                put("mimarketVersion", AppLibraryManager.getPackageVersionCode("com.xiaomi.mipicks"))

            })
            // A single impression request entry carries the keyword as its query.
            put("impRequests", JSONArray().apply {
                put(JSONObject().apply {
                    put("tagId", "1.386.4.3")
                    put("adsCount", 1)
                    put("query", keyword)
                })

            })
        }

        val postString = postBody.toString()
        Logger.d("OnlineRecAppManager", "postBody : $postString")
        // Exceptions from the post or from parsing end in failure reason 3. CancellationException
        // is rethrown so a cancelled job actually stops instead of being reported as a failure.
        try {
            val startTime = System.currentTimeMillis()
            val response = RequestClient.post(TrackConfig.searchUrl, DeviceIds.gaid(), postString, headerMap)
            Logger.d(
                "OnlineRecAppManager",
                "Online Rec Apps Keyword=" + keyword
                        + " latestWord=" + latestWord
                        + " requestFromServer response: " + response
            )
            // If latestWord changed while the post was waiting, the reply is ignored entirely: no
            // timing, no parsing, no cache update.
            if (keyword == latestWord) {
                val takeTime = System.currentTimeMillis() - startTime
                if (takeTime > 0L) {
                    val params = HashMap<String, Any>().apply {
                        put("type", 2)
                        put("request_time", takeTime.toString())
                    }
                    Analytics.track("api_content_request", params)
                }
                if (!TextUtils.isEmpty(response)) {
                    val resp = Gson().fromJson(response, OnlineRecAppResponse::class.java)
                    // A null result from Gson ends the fetch silently, with no failure report.
                    if (resp == null) {
                        return
                    }

                    expId = resp.expId
                    val appInfos = resp.list
                    // An empty or missing list is reported as failure reason 2.
                    if (appInfos.isNullOrEmpty()) {
                        reportRequestFail(2)
                        return
                    }
                    appInfos.forEach {
                        // Entries of doc_type 0 carry their details as a JSON string in adInfo,
                        // which is parsed and copied into the display fields. Missing values
                        // become empty strings.
                        if (it.doc_type == 0) {
                            it.adAppInfo = Gson().fromJson(it.adInfo, AppAdInfo::class.java)
                            it.display_name = it.adAppInfo?.title ?: ""
                            it.display_name_raw = it.adAppInfo?.title ?: ""
                            it.category_name = it.adAppInfo?.categoryName ?: ""
                            it.icon = it.adAppInfo?.iconUrl ?: ""
                            it.rating = it.adAppInfo?.appRatingScore ?: ""
                            it.package_name = it.adAppInfo?.packageName ?: ""
                        }
                        // Runs after the ad fields are filled, because it reads display_name_raw.
                        highlightMatches(keyword, it)
                    }
                    // Installed apps are removed before sorting and truncation, so they never take
                    // top slots.
                    removeInstalledApps(appInfos)

                    if (appInfos.size > 1) appInfos.sortWith(OnlineRecAppComparator())
                    val subList = ArrayList<OnlineRecAppInfo>(appInfos.take(topCount))
                    // latestWord is checked a second time because parsing took time. A list left
                    // empty by removal is dropped without touching the cache.
                    if (subList.isEmpty() || keyword != latestWord) {
                        return
                    }

                    // The whole list is cached, not subList, so a later call with a larger limit
                    // can take more entries.
                    onlineRecApps = appInfos
                    resultKeyword = keyword
                    SearchReport.reportResult(
                        resultKeyword,
                        subList
                    )

                    // The callback is switched to the main thread because the search bar is
                    // updated from it.
                    withContext(Dispatchers.Main) {
                        barCallbacks?.setOnlineRecApps(subList)
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("OnlineRecAppManager", "Request FAIL Reason: " + e.message)
            reportRequestFail(3)
        }
    }

    /**
     * For each local app, only the first entry with the same package is removed, so a package
     * listed twice keeps one copy.
     */
    private fun removeInstalledApps(appInfos: ArrayList<OnlineRecAppInfo>) {
        val localPkgMap = AppListManager.getInstance().localApps
        for (localApp in localPkgMap) {
            val pkgName = localApp.pkg
            appInfos.find { pkgName == it.package_name }?.also { appInfos.remove(it) }
        }
    }

    fun getTopRecApps(
        topCount: Int,
        keyword: String
    ): ArrayList<OnlineRecAppInfo>? {
        // Example: with the cache holding results for "ma" and keyword "map", needWaiting is true
        // and null is returned, leaving the caller to wait for the fetch.
        val needWaiting: Boolean = onlineRecApps?.isNotEmpty() == true && keyword != resultKeyword

        return if (needWaiting || onlineRecApps?.isNotEmpty() != true) {
            // Example: with 5 cached apps, a topCount of 3 returns a copy of the first 3. A
            // topCount of 5 or more returns the cached list itself, so changes to it alter the
            // cache.
            null
        } else if (onlineRecApps?.size ?: 0 > topCount) {
            ArrayList(onlineRecApps.orEmpty().take(topCount))
        } else {
            onlineRecApps
        }
    }

    /**
     * Stores the highlighted name in span_name. A keyword containing a space gets no spans, only
     * the plain name.
     */
    private fun highlightMatches(
        keyWord: String,
        appInfo: OnlineRecAppInfo
    ) {
        val styledName = SpannableString(appInfo.display_name_raw)

        if (!keyWord.contains(" ")) {
            val pureName = appInfo.display_name_raw
            val tempNames = ArrayList<String>()
            val names = ArrayList<String>()
            if (pureName.contains(" ")) {
                tempNames.addAll(pureName.split("\\s+".toRegex()))
            } else {
                tempNames.add(pureName)
            }
            // Split each word further at camel-case boundaries
            tempNames.forEach {
                // Splits before an uppercase letter that follows a non-uppercase, and before an
                // Upper-lower pair not at the start: "YouTube" gives "You","Tube"; "HTMLViewer"
                // gives "HTML","Viewer".
                val regex = "(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])"
                names.addAll(it.split(regex.toRegex()))
            }

            var upperCaseName = ""
            // Joins the first letter of each word; "YouTube Music" gives "YTM".
            names.forEach { name -> if (name.isNotEmpty()) upperCaseName += (name.substring(0, 1)) }

            // Try to match the keyword against the initials first
            val index = upperCaseName.indexOf(keyWord, 0, true)
            val pureNameLowerCase = appInfo.display_name_raw.lowercase(Locale.getDefault())
            // Matching against the initials, "tm" is found at index 1. Each keyword character then
            // takes the next word from there ("Tube", then "Music"), finds it in the lowercase
            // name at 3 and 8, and colours and bolds only those first letters.
            if (index != -1) {
                var nameIndex = 0
                var searchFrom = 0
                keyWord.forEachIndexed { charIndex, _ ->
                    val name = names[index + nameIndex]
                    nameIndex++
                    val nameIndexInKeyWord = pureNameLowerCase.indexOf(name, searchFrom, true)
                    if (nameIndexInKeyWord != -1) {
                        // Moving searchFrom past each matched word maps a repeated word to its
                        // later occurrence.
                        searchFrom = nameIndexInKeyWord + name.length
                        styledName.setSpan(
                            ForegroundColorSpan(highlightColor),
                            nameIndexInKeyWord,
                            nameIndexInKeyWord + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // A new span object is created for each letter, because setting the same
                        // object again on one Spannable moves it instead of adding a second span.
                        styledName.setSpan(
                            BoldTypefaceSpan(),
                            nameIndexInKeyWord,
                            nameIndexInKeyWord + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            } else {
                // Fallback plain substring match: "mus" in "YouTube Music" highlights positions 8
                // to 11.
                val normalIndex = pureNameLowerCase.indexOf(keyWord, 0, true)
                if (normalIndex != -1) {
                    styledName.setSpan(
                        ForegroundColorSpan(highlightColor),
                        normalIndex,
                        normalIndex + keyWord.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    styledName.setSpan(
                        boldSpan,
                        normalIndex,
                        normalIndex + keyWord.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        appInfo.span_name = styledName
    }

    /**
     * The reason codes used here are 1 for offline, 2 for an empty list and 3 for an exception.
     */
    private fun reportRequestFail(reason: Int) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["reason"] = reason
        params["type"] = "online_app"
        Analytics.track("api_request_fail", params)
    }

}
