/*
 * Restores the saved search history from preferences into SearchPresetManager, hands it to the
 * history callback on the main thread, then starts the recommendation fetch, which may call the
 * history callback again.
 */
package miui.branch.zeroPage.preset

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import miui.utils.PrefsUtils

suspend fun initData(
    onHistoryLoadFinished: (List<SearchPresetItem>) -> Unit,
    context: Context,
    onRecommendLoadFinished: (List<SearchPresetItem>) -> Unit
) {
    val preferences = PrefsUtils.getInstance().prefs
    val json = preferences?.getString("pref_search_history", null)
    // Unparsable JSON leaves the history null rather than failing the load.
    val list = try {
        Gson().fromJson<MutableList<String>?>(json, object : TypeToken<MutableList<String>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    SearchPresetManager.historyList = list
    with(SearchPresetManager) {
        dispatchHistoryLoaded(onHistoryLoadFinished, historyList.toPresetItems(0))
    }
    SearchPresetManager.initSearchRecommendData(context, onHistoryLoadFinished, onRecommendLoadFinished)
}
