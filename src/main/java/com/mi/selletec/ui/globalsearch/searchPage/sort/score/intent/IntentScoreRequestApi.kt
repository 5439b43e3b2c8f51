/*
 * Fetches per-app intent scores, keeps only entries for installed apps, and stores them as user
 * intent items. requestApi lazily caches two weight checks (APP w8, then w9) in
 * SearchScoreCalculator and stops unless one is true, then hands off to the inherited
 * checkDataConfig. handleResponse follows the downloadUrl, protobuf download and insertToDB path,
 * where each item gets its direct and link scores in gid and gil. The localApp timestamp in prefs
 * is saved only after a non-empty insert.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent

import app.util4.Logger2

import android.content.SharedPreferences
import android.text.TextUtils
import app.brs.BrsApi
import app.index.IntentItemFactory
import app.sort.score.SearchScoreCalculator
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentFrom
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.BaseRequestApi
import finder.config.SearchConfig
import org.json.JSONObject
import java.io.InputStream

object IntentScoreRequestApi: BaseRequestApi() {

    const val TAG = "IntentScoreRequestApi"

    override fun requestApi() {

        try {
            // Each cache is filled once and reused on later calls, so a weight change is not seen
            // here unless something sets the cache back to null.
            if (SearchScoreCalculator.hasSearchCache == null) {
                SearchScoreCalculator.hasSearchCache = SearchScoreCalculator.hasWeight("APP", "w8")
            }
            // w9 is consulted only when w8 is false; if w8 is true the request goes ahead without
            // checking w9.
            if (!SearchScoreCalculator.hasSearchCache!!) {
                if (SearchScoreCalculator.hasScoreCache == null) {
                    SearchScoreCalculator.hasScoreCache = SearchScoreCalculator.hasWeight("APP", "w9")
                }
                if (!SearchScoreCalculator.hasScoreCache!!) {
                    Logger2.d(
                        TAG, "requestIntentScore isGlobalDirectIntentOpen or isGlobalLinkIntentOpen is false"
                    )
                    return
                }
            }
            // Unlike the category API, checkUpdateTime is not called directly here; the inherited
            // checkDataConfig takes over.
            checkDataConfig()
        } catch (e: Throwable) {
            Logger2.logConcat("requestIntentScore exception: ", e.message, TAG)
        }
    }

    override fun handleResponse(responseBody: String) {
        try {
            val downloadUrl = JSONObject(responseBody).optString("downloadUrl")
            parseResponse(downloadUrl)
        } catch (e: Throwable) {
            Logger2.logConcat("requestHotScore response exception: ", e.message, "BaseRequestApi")
        }
    }

    override fun getRequestBody(): String {
        return ""
    }

    override fun getRequestUrl(): String {
        return BrsApi.SEARCH_INTENT_SCORE
    }

    // The request cycle is given in days; 0 turns the update off
    override fun checkUpdateTime(): Boolean {
        val lastUpdateTime = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getLong("intent_score_last_update_time_" + "localApp", 0L)
        val requestCycle = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getInt("intention_request_cycle", 0)
        // With a cycle of 1, this passes once more than 86,400,000 ms have elapsed since the saved
        // time; a cycle of 0 always fails.
        return requestCycle != 0 && System.currentTimeMillis() - lastUpdateTime > requestCycle * 86400000L
    }

    private fun parseResponse(downloadUrl: String?) {
        try {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // The URL is non-empty here; the callback parses the downloaded stream and writes
                // its items.
                downloadPBFile(downloadUrl.toString()) { insertToDB(it) }
            } else {
                Logger2.d(TAG, "requestHotScore response downloadUrl is null")
            }
        } catch (e: Throwable) {
            Logger2.e(TAG, "", e)
        }
    }

    private fun insertToDB(inputStream: InputStream) {
       // The stream is parsed as one protobuf message; malformed data throws before any item is
       // built.
       val intentScoreList = IntentScoreProto.IntentScoreList.parseFrom(inputStream)
        val insertItems = ArrayList<IntentItemBean>()
        intentScoreList?.intentScoresList?.forEach { intentScore ->
            val packageName = intentScore.packageName
            val query = intentScore.query
            // Entries for apps not installed locally are dropped; if none remain, nothing is
            // written and the timestamp stays unchanged.
            if (isLocalInstalledApp(packageName)) {
                val item = IntentItemFactory.createUserIntent(source, packageName, query, IntentFrom.Global)
                // Both scores are set after creation instead of being passed to the factory as in
                // the category API.
                item.gid = intentScore.directScore
                item.gil = intentScore.allLinkScore
                insertItems.add(item)
            }
        }

        if (insertItems.isNotEmpty()) {
            Logger2.d(
                TAG, "requestHotScore response insertItems size: ${insertItems.size}"
            )
            SearchItemDbManager.IntentItemDao.insertItems(insertItems)
            val currentTimeMillis = System.currentTimeMillis()
            // Saving the time only after a successful non-empty insert keeps the next check due
            // when nothing was stored.
            SearchConfig.getPrefs().putLong("intent_score_last_update_time_" + "localApp", currentTimeMillis)
        }else {
            Logger2.d(TAG, "requestHotScore response insertItems is empty")
        }
    }
}
