/*
 * Reacts to a tap on a search suggestion. Mode 0 runs the query: in the RU region it opens one
 * specific installed search app by deep link or falls back to web search, and elsewhere it opens
 * an AI answer page when that scene is enabled or a web search otherwise; it then reports the
 * engine type through the host. Any other mode reports the click and only copies the query into
 * the search bar.
 */
package app.search2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.aisearch.AiSearchHelper
import app.common3.CommonUtils
import app.delegate.FinderAppDelegate
import app.search.ui2.SearchContainerHolder
import com.mi.ai.search.config.session.PAGE
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.globalminusscreen.devmode.SuggestionAdapter
import finder.config.SearchConfig

class SearchClickListener(private val host: SuggestionAdapter, private val query: CharSequence, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                ScrollTracker.updatePage(view)
                // Stays 2 on the region and web-search paths. Only the AI path sets it to 3.
                var searchEngineType: Int? = 2
                if ("RU".equals(app.bridge.CommonUtils.region, ignoreCase = true)) {
                    val context = host.context
                    val query = query.toString()
                    // A failed launch, such as no matching activity, is printed and falls back to
                    // web search.
                    try {
                        val isInstalled = CommonUtils.isPackageInstalled(
                            FinderAppDelegate.application,
                            "com.yandex.searchapp"
                        )
                        if (isInstalled) {
                            val searchUri =
                                "yandex-app-open://?uri=viewport%3A%2F%2F%3Fclid%3DYOUR_CLID%26text%3D" + Uri.encode(
                                    query
                                )
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setData(Uri.parse(searchUri))
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setPackage("com.yandex.searchapp")
                            context.startActivity(intent)
                        } else {
                            SearchUtils.openWebSearch(context, query)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        SearchUtils.openWebSearch(context, query)
                    }
                } else if (SearchConfig.isAiAnswerSceneEnabled()) {
                    searchEngineType = 3
                    val query = query.toString()
                    // An empty query opens nothing, but it is still reported with type 3.
                    if (!TextUtils.isEmpty(query)) {
                        AiSearchHelper.openSearch(host.context, query, PAGE.RESULT, Bundle())
                    }
                } else {
                    SearchUtils.openWebSearch(host.context, query.toString())
                }
                // reportSearchClick is resolved with the host in scope as receiver, and the query
                // as the call's receiver.
                with(host) { query.reportSearchClick(searchEngineType) }
            }
            else -> {
                // The click is reported before the text is set. When the bar controller is absent,
                // only the report happens.
                val engineType = if (SearchConfig.isAiAnswerSceneEnabled()) 3 else 2
                with(host) { query.reportSearchClick(engineType) }
                SearchContainerHolder.getSearchBarController()?.setQueryText(query.toString())
            }
        }

    }
}
