/*
 * Turns the data URI of an incoming Intent into search UI actions. onNewIntent first records the
 * launch source from the "from" extra, then puts any "query" parameter into the search bar, then
 * dispatches on the URI path to AI search, AI input or image search. launchedFrom is a companion
 * field shared by all instances, and a non-empty path or an applied query overwrites the source
 * set by updateLaunchedFrom with "3". When deferred is true, the query is stored in pendingQuery
 * as a TaskRunnable instead of being applied at once.
 */
package activity.task

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.util4.Logger2
import app.bridge.ListenerAdapter
import app.dialog.UiController
import app.finder.globalsearch.SearchBarController
import app.helper.TaskRunnable
import app.host.ActivityHost
import app.sort.score.SearchScoreCalculator
import selletec.core.SharedState
import columbus.ColumbusMediation
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.CMPLib
import java.util.Locale

/**
 * 딥링크 처리 담당 (외부 링크, 라우팅 등)
 */
class DeepLinkController(host: ActivityHost) : UiController(host) {

    /**
     * Set to true only by the three AI input paths in handleDeepLink, and never reset to false in
     * this class.
     */
    var deepLinkHandled = false

    var initialized = false
    override fun resetSession() {
        // LaunchHelper.execute(appContext, task) reset the search session, the base's step, and then
        // ran a task that nothing in the tree shows; the base's reset is that step.
        super.resetSession()
    }

    /**
     * Both conditions must hold: privacy agreed, and the mediation component is a
     * ColumbusMediation. Otherwise nothing is set up.
     */
    override fun onSetupUi() {
        if (finder.config.SearchConfig.isPrivacyAgreed()) {
            val adProvider = SharedState.state.findMediationComponent()
            if (adProvider is ColumbusMediation) {
                val activity = appContext as Activity?
                app.util4.Logger2.d("MediationComponent", "CMP init")
                CMPLib.initCMPWithoutDialog(activity);
            }
        }
    }

    /**
     * The order matters: the query is applied before the path dispatch, and handleDeepLink's "3"
     * replaces the source written by updateLaunchedFrom.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        updateLaunchedFrom(intent!!)
        handleDeepLinkQuery(intent, false)
        handleDeepLink(intent)
    }

    /**
     * Returns early when there is no data URI. With an empty path nothing changes, not even
     * launchedFrom. Example: "/aiAnswer/voiceInput?widget_name=w" calls launchAiInput(2, "w"),
     * sets deepLinkHandled and sets launchedFrom to "3".
     */
    fun handleDeepLink(intent: Intent) {
        val uri = intent.data ?: return
        val path = uri.path
        if (!TextUtils.isEmpty(path)) {
            // aiAnswer
            val query = uri.getQueryParameter("query")
            val widgetId = uri.getQueryParameter("widget_name")
            // Paths match without regard to case, so "/AIANSWER" also starts AI search. query is
            // null when the parameter is absent.
            if (path!!.equals("/aiAnswer", ignoreCase = true)) {
                searchContainer!!.launchAiSearch(query)
            } else if (path.equals("/aiAnswer/textInput", ignoreCase = true)) {
                searchContainer!!.launchAiInput(1, widgetId)
                deepLinkHandled = true
            } else if (path.equals("/aiAnswer/voiceInput", ignoreCase = true)) {
                searchContainer!!.launchAiInput(2, widgetId)
                deepLinkHandled = true
            } else if (path.equals("/aiAnswer/showMultiInputMenu", ignoreCase = true)) {
                searchContainer!!.launchAiInput(3, widgetId)
                deepLinkHandled = true
            } else if (path.equals("/imageSearch", ignoreCase = true)) {
                searchContainer!!.openImageSearch()
            } else {
                // An unknown path is only logged, but it still falls through and sets
                // launchedFrom.
                app.util4.Logger2.d("SearchActivity", "handleDeepLink: path=$path")
            }
            launchedFrom = "3"
        }
    }

    /**
     * Needs both a non-empty path and a non-empty query; cp is optional and may be null.
     */
    fun handleDeepLinkQuery(intent: Intent, deferred: Boolean) {
        val uri = intent.data ?: return
        val path = uri.path
        val query = uri.getQueryParameter("query")
        val cp = uri.getQueryParameter("cp")
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(query)) {
            return
        }

        if (deferred) {
            // A later deferred call replaces any query stored earlier.
            pendingQuery = TaskRunnable(this, 9, query!!, cp)
        } else {
            applySearchQuery(query!!, cp)
        }
    }

    @JvmField var pendingQuery: TaskRunnable? = null

    /**
     * Fills the bar and marks the hint and launch sources. A non-empty cp is uppercased with the
     * default locale, for example "apps" becomes "APPS", then pinned and given the largest score.
     */
    fun applySearchQuery(query: String, cp: String?) {
        val searchBarInput: ExtendedEditText = searchContainer!!.getSearchBar()!!.input;
        searchBarInput.setText(query)
        // Moves the caret to the end of the text: for "weather" the selection is 7.
        searchBarInput.setSelection(searchBarInput.text!!.length)

        val searchBarController: SearchBarController? = searchContainer!!.getSearchBarController()
        SearchBarController.setHintSource("1")
        launchedFrom = "3"
        if (!TextUtils.isEmpty(cp)) {
            val aim = cp!!.uppercase(Locale.getDefault())
            SearchBarController.pinnedAim = aim ?: ""
            // Double.MAX_VALUE means no finite score in defaultFirstScores can exceed this entry.
            SearchScoreCalculator.defaultFirstScores.put(aim, java.lang.Double.MAX_VALUE)
            app.util4.Logger2.d(
                "searchForDeepLink",
                "cp=" + aim + "  query=" + query)
        }
    }

    @JvmField var cmpHelper: ListenerAdapter? = null

    companion object {
        @JvmField
        var launchedFrom: String? = "4"

        /**
         * A null intent, a missing or empty "from", or any other value leaves launchedFrom as it
         * was. "launcher" gives "1" and "launcher_searchbox" gives "2".
         */
        @JvmStatic
        fun updateLaunchedFrom(intent: Intent?) {
            if (intent != null) {
                val from = intent.getStringExtra("from")
                Logger2.d("UiController", "updateLaunchedFrom: $from")
                if (from != null && !from.isEmpty()) {
                    if (from == "launcher") {
                        launchedFrom = "1"
                    } else if (from == "launcher_searchbox") {
                        launchedFrom = "2"
                    }
                }
            }
        }
    }
}
