package pj

import aianswer.AiAnswerItem
import app.logging2.ShortcutInfo2
import globalsearch.bestmatch.BestMatchResult
import miui.branch.searchpage.SearchInAppHelper.SearchInAppConfig
import miui.branch.searchpage.bean.ExtendsBean
import miui.branch.searchpage.online.OnlineRecAppInfo
import miui.utils.AppInfo
import nativeresult.NativeSearchResult

/**
 * Where the branch search page's loaders hand each kind of result for the query, one call a kind.
 */
interface SearchBarCallbacks {
    fun refreshPages()

    fun onQueryChanged(query: String)

    fun setAiSearchResult(result: List<AiAnswerItem>?)

    fun setBastMatchResult(result: BestMatchResult)

    fun setBrowser()

    fun setCpResult(result: AiAnswerItem?)

    fun setLocalApps(result: List<AppInfo>?)

    fun setLocalFiles(files: List<ExtendsBean>?)

    fun setLocalShortcuts(result: List<ShortcutInfo2>?)

    fun setNativeSearchResult(result: NativeSearchResult)

    fun setOnlineRecApps(result: List<OnlineRecAppInfo>?)

    fun setSearchInAppResult(result: List<SearchInAppConfig>?)

    fun setSettings(settings: List<ExtendsBean>?)

    fun setSuggestions(suggestions: List<String>?)
}
