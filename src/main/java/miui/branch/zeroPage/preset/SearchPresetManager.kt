/*
 * Keeps the search history and recommended words in memory and turns them into typed items for the
 * zero page. initData must set historyList before initSearchRecommendData runs, since the fetch
 * uses its size to decide how many recommended words fill the free slots. Results reach the
 * callbacks on the main thread, and recordSearchWord keeps the history current and saved under the
 * preference key that initData reads.
 */
package miui.branch.zeroPage.preset

import android.content.Context

import app.network.base.utils.NetworkUtils

import com.google.gson.Gson

import common.config.AppKeys
import common.net.ApiConstants
import common.net.request.RequestInfo
import common.search.SearchActivity
import app.device.DeviceInfo2
import miui.utils.PrefsUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

object SearchPresetManager {

    var recommendWords: MutableList<String>? = null
    var historyList: MutableList<String>? = null

    /**
     * History alone when it holds five or more words; otherwise history first, then enough
     * recommended words to reach five, e.g. two history and four recommended words give two plus
     * three. With no history every recommended word is used.
     */
    val presetItems: List<SearchPresetItem>
        get() {
            return if (historyList == null) {
                recommendWords.toPresetItems(1)
            } else if (historyList!!.size >= 5) {
                historyList.toPresetItems(0)
            } else {
                val recommendList =
                    recommendWords?.take(5 - historyList!!.size)
                recommendList?.let {
                    mutableListOf<SearchPresetItem>().apply {
                        addAll(historyList.toPresetItems(0))
                        addAll(it.toPresetItems(1))
                    }
                } ?: historyList.toPresetItems(0)
            }
        }

    // type 0 marks history words, type 1 marks recommended words
    fun List<String>?.toPresetItems(type: Int): MutableList<SearchPresetItem> {
        val presetItems = mutableListOf<SearchPresetItem>()
        // A null receiver gives an empty list.
        this?.let {
            it.forEach {
                presetItems.add(SearchPresetItem(type, it))
            }
        }
        return presetItems
    }

    suspend fun dispatchHistoryLoaded(
        onHistoryLoadFinished: (List<SearchPresetItem>) -> Unit,
        data: List<SearchPresetItem>
    ) {
        // Callbacks run on the main thread whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            onHistoryLoadFinished(data)
        }
    }

    private suspend fun dispatchRecommendLoaded(
        onRecommendLoadFinished: (List<SearchPresetItem>) -> Unit,
        data: List<String>
    ) {
        withContext(Dispatchers.Main) {
            onRecommendLoadFinished(data.toPresetItems(1))
        }
    }

    suspend fun initSearchRecommendData(
        context: Context,
        onHistoryLoadFinished: (List<SearchPresetItem>) -> Unit,
        onRecommendLoadFinished: (List<SearchPresetItem>) -> Unit
    ) {
        val params = DeviceInfo2.buildParams(context)
        try {
            val genParams = RequestInfo.Builder(ApiConstants.SEARCH_RECOMMEND).apply {
                appId = AppKeys.APP_ID
                appKey = AppKeys.APP_KEY
                addParams(params)
            }.build()
            val text = NetworkUtils.request(genParams, true)
            var resultData = NetworkUtils.decrypt(AppKeys.APP_KEY, text)
            // Returns without a further callback, leaving the history dispatched by initData in
            // place.
            if (resultData.isNullOrEmpty()) return
            val json = JSONObject(resultData)
            val array = json.optJSONArray("words")
            if (array == null) {
                return
            }
            val newRecommendWords = mutableListOf<String>()
            for (i in 0 until array.length()) {
                // A non-string element throws here and is handled by the catch below.
                newRecommendWords.add(array[i] as String)
            }
            if (historyList?.size ?: 0 < 5) {
                // words after the first five fill the slots the history leaves free
                recommendWords = null
                // E.g. three history words leave two slots, filled from words[5] and words[6] when
                // present; with five or fewer words recommendWords stays null.
                for (i in 0 until 5 - (historyList?.size ?: 0)) {
                    if (i + 5 < newRecommendWords.size) {
                        if (recommendWords == null) {
                            recommendWords = mutableListOf(newRecommendWords[i + 5])
                        } else {
                            recommendWords!!.add(newRecommendWords[i + 5])
                        }
                    }
                }
                // The history callback is sent again with the merged list.
                dispatchHistoryLoaded(onHistoryLoadFinished, presetItems)
            }
            dispatchRecommendLoaded(
                onRecommendLoadFinished,
                newRecommendWords.take(5)
            )
        } catch (e: Exception) {
            // Any failure re-sends the history alone.
            dispatchHistoryLoaded(onHistoryLoadFinished, historyList.toPresetItems(0))
            e.printStackTrace()
        }
    }

    fun recordSearchWord() {
        val searchActivity = SearchActivity.getSearchActivity() ?: return
        val searchData = searchActivity.searchWord?.trim() ?: return
        if (historyList == null) {
            historyList = mutableListOf(searchData)
        } else {
            historyList!!.add(0, searchData)
            // distinct keeps the first copy, so a repeated word moves to the front; e.g. searching
            // c with [a, b, c, d, e] gives [c, a, b, d, e].
            historyList = historyList!!.distinct().take(5).toMutableList()
        }
        val preferenceUtil = PrefsUtils.getInstance()
        // Stored as JSON under the key initData reads on the next load.
        val json = Gson().toJson(historyList)
        preferenceUtil.prefs.let {
            val editor = it.edit()
            editor.putString("pref_search_history", json)
            editor.apply()
        }
    }
}
