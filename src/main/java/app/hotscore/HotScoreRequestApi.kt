/*
 * Schedules and handles the refresh of hot scores for the sort step. The object reads its hot
 * strategy group once when first used, and getRequestBody serializes that group. checkUpdateTime
 * decides whether the refresh cycle has elapsed. handleResponse downloads the file whose URL the
 * server returns. requestApi only hands off to the inherited checkDataConfig when the "APP" sort
 * has a "w2" weight.
 */
package app.hotscore

import app.util4.Logger2
import android.content.SharedPreferences
import android.text.TextUtils
import app.brs.BrsApi
import finder.config.SearchConfig
import app.json.util.SimpleGsonUtil
import app.sort.score.SearchScoreCalculator
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.BaseRequestApi
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot.RequestBean
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher
import org.json.JSONObject

object HotScoreRequestApi : BaseRequestApi() {

    init {
        // Runs once when the object is first accessed, defaulting to 1. This code does not re-read
        // a later change to "hot_strategy".
        hotGroup = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_strategy", 1)
    }


    override fun checkUpdateTime(): Boolean {
        val lastPullTime = (SearchConfig.getPrefs().delegate as SharedPreferences).getLong(
            "score_last_update_time_localApp", 0
        )
        val pullDay = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_request_cycle", 0)
        // A cycle of 0 turns refreshing off. Multiplying by 1000L keeps the product a Long. For
        // example, a cycle of 3 gives 259,200,000 ms, so a last pull 4 days ago returns true. With
        // no stored time, lastPullTime is 0, so any non-zero cycle returns true.
        return pullDay != 0 && System.currentTimeMillis() - lastPullTime > pullDay * 1000L * 60 * 60 * 24
    }

    override fun getRequestBody(): String {
        val requestBean = RequestBean(hotGroup)
        val jsonString = SimpleGsonUtil.toJson(requestBean)
        Logger2.d(
            "HotScoreRequestApi", "createAppPostBody: $jsonString"
        )
        return jsonString.toString()
    }

    override fun getRequestUrl(): String {
        return BrsApi.SEARCH_HEAT_SCORE
    }

    /**
     * Malformed JSON throws inside the outer runCatching and is logged there. A missing
     * "downloadUrl" yields an empty string and ends the method early.
     */
    override fun handleResponse(responseBody: String) {
        runCatching {
            val response = JSONObject(responseBody)
            val downloadUrl = response.optString("downloadUrl")
            if (TextUtils.isEmpty(downloadUrl)) {
                Logger2.d(
                    "HotScoreRequestApi",
                    "requestHotScore response exception: downloadUrl is empty"
                )
                return
            }
            // A download failure is logged here and does not reach the outer failure handler.
            runCatching {
                downloadPBFile(downloadUrl) { SwitchDispatcher(21).invoke(it) }
            }.onFailure { Logger2.e("HotScoreRequestApi", "", it.cause) }
        }.onFailure {
            LogAndPrefShortcuts.t(
                "requestHotScore response exception: ", it.message, "HotScoreRequestApi"
            )
        }
    }

    override fun requestApi() {
        runCatching {
            if (!SearchScoreCalculator.hasWeight("APP", "w2")) {
                Logger2.d(
                    "HotScoreRequestApi", "requestHotScore: js config not open"
                )
                // runCatching is inline, so this return leaves requestApi itself and skips
                // checkDataConfig.
                return
            }

            checkDataConfig()
        }.onFailure {
            LogAndPrefShortcuts.t(
                "requestHotScore exception: ", it.message, "HotScoreRequestApi"
            )
        }
    }
}
