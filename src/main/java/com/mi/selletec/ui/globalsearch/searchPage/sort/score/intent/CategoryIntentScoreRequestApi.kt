/*
 * Fetches category-level intent scores and stores them as user intent items in the local database.
 * requestApi does nothing unless SearchScoreCalculator reports category weights, and then requests
 * only when checkUpdateTime finds the configured day cycle has passed. handleResponse reads a
 * downloadUrl from the JSON body, downloadPBFile fetches that file, and insertToDB parses it as a
 * protobuf list, maps each card's report name to a source name and bulk-inserts the items. The
 * last-update time in prefs is written only after a non-empty insert, so an empty or failed
 * download leaves the cycle due on the next call.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent

import app.util4.Logger2

import android.content.SharedPreferences
import android.text.TextUtils
import app.brs.BrsApi
import app.index.IntentItemFactory
import app.sort.score.SearchScoreCalculator
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentFrom
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.BaseRequestApi
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import finder.config.SearchConfig
import org.json.JSONObject
import java.io.InputStream

object CategoryIntentScoreRequestApi: BaseRequestApi() {
    const val TAG = "CategoryIntentScoreRequestApi"

    /**
     * Suffix of the prefs key for this API's last update time; it differs from the localApp suffix
     * in IntentScoreRequestApi, so the two schedules are tracked apart.
     */
    const val LOCATION_CARD = "location_card"

    override fun requestApi() {
        try {
            if (!SearchScoreCalculator.hasCategoryWeights()) {
                Logger2.d(
                    TAG, "requestIntentScore isGlobalDirectIntentOpen or isGlobalLinkIntentOpen is false"
                )
                return
            }
            if (checkUpdateTime()) {
                requestScore()
            }
        } catch (e: Throwable) {
            Logger2.logConcat("requestIntentScore exception: ", e.message, TAG)
        }
    }

    override fun handleResponse(responseBody: String) {
        try {
            // optString yields an empty result for a missing key, which parseResponse treats the
            // same as null.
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
        return BrsApi.SEARCH_CATEGORY_INTENT_SCORE
    }

    // The request cycle is given in days; 0 turns the update off
    override fun checkUpdateTime(): Boolean {
        // The prefs wrapper's delegate is cast to SharedPreferences to read raw values; a failed
        // cast throws into requestApi's catch.
        val lastUpdateTime = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getLong("intent_score_last_update_time_" + LOCATION_CARD, 0L)
        val requestCycle = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getInt("intention_request_cycle", 0)
        // A missing timestamp reads as 0, so the first check passes whenever the cycle is
        // non-zero; with a cycle of 3 it passes once more than 259,200,000 ms have elapsed.
        return requestCycle != 0 && System.currentTimeMillis() - lastUpdateTime > requestCycle * 86400000L
    }

    private fun parseResponse(downloadUrl: String?) {
        try {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // downloadUrl is non-empty here, so toString only drops nullability; the callback
                // parses and stores the downloaded stream.
                downloadPBFile(downloadUrl.toString()) { insertToDB(it) }
            } else {
                Logger2.d(TAG, "requestHotScore response downloadUrl is null")
            }
        } catch (e: Throwable) {
            Logger2.e(TAG, "", e)
        }
    }

    private fun insertToDB(inputStream: InputStream) {
        // The whole stream is read as one protobuf message; malformed data makes parseFrom throw
        // before anything is inserted.
        val categoryIntentScoreList = CategoryIntentScoreProto.CategoryIntentScoreList.parseFrom(inputStream)
        val insertItems = ArrayList<IntentItemBean>()
        categoryIntentScoreList?.categoryIntentScoresList?.forEach { categoryIntentScore ->
            val source = getSearchableSourceNameByReportName(categoryIntentScore.locationCard)?:""
            Logger2.d(TAG, "requestHotScore response card: $source")
            val query = categoryIntentScore.query
            val score = categoryIntentScore.categoryDirectScore
            // Category entries carry no package name, so an empty one is passed along with the
            // direct score.
            val item = IntentItemFactory.createUserIntent(source, "", query, IntentFrom.Global, score)
            item.lastUpdateTime = System.currentTimeMillis()
            insertItems.add(item)
        }

        if (insertItems.isNotEmpty()) {
            Logger2.d(
                TAG, "requestHotScore response insertItems size: ${insertItems.size}"
            )
            // All items go in one insert, and the timestamp below is saved only after it returns,
            // so a throwing insert keeps the update due.
            SearchItemDbManager.IntentItemDao.insertItems(insertItems)
            val currentTimeMillis = System.currentTimeMillis()
            SearchConfig.getPrefs().putLong("intent_score_last_update_time_" + LOCATION_CARD, currentTimeMillis)
        }else {
            Logger2.d(TAG, "requestHotScore response insertItems is empty")
        }
    }

    /**
     * Matches reportName against Source first, then SearchableSource, and returns the matching
     * constant's name; a name found in both resolves to the Source constant, and an unmatched name
     * is returned unchanged.
     */
    private fun getSearchableSourceNameByReportName(reportName: String): String {
        return (Source.entries.firstOrNull { it.reportName == reportName }?.name) ?: (SearchableSource.entries.firstOrNull { it.reportName == reportName }?.name)?: reportName
    }
}
