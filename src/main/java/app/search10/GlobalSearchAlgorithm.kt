/*
 * Drives global search for a SearchContainerView. Each search() call replaces the
 * SearchBarCallbackProxy, records the query and drops pending work on its own handler thread. For
 * non-empty queries it also reports tracking, and it always posts a BranchSearchTask after a
 * jitter delay. cancel() optionally clears the query and queue and always marks the current proxy
 * cancelled. Construction starts two HandlerThreads and copies recall strategy prefs into
 * RecallConfig, and bestMatchWaitTime is read once when the companion is initialized, so a later
 * config change is not seen in the same process.
 */
package app.search10

import app.util4.Logger2
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.tracking.TrackingEvent
import android.text.TextUtils

import androidx.work.impl.model.i

import selletec.core.TypedWrapper
import api.tracking.ApiRequestCounter
import app.delegate.FinderAppDelegate
import app.finder3.FinderSdkManager
import app.finder.globalsearch.SearchBarController
import app.finder.search.SearchCallback
import app.finder.search.SearchExecutor
import app.search2.SearchBarCallbackProxy
import app.task.MaintenanceTask
import app.util7.AppUtils
import app.search.config.ResultCacheHolder
import app.search.config.InstallationIdUtil
import app.search.config.SearchIntentHolder
import app.callbacks4.AppCallbackHub
import executor.AppExecutors
import finder.config.FinderRemoteConfig
import finder.config.SearchConfig
import com.mi.selletec.strategy.local.recall.RecallConfig
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager
import com.mi.selletec.ui.globalsearch.utils.TextValidator

import java.util.HashMap

class GlobalSearchAlgorithm(val containerView: SearchContainerView) : SearchExecutor {
    /**
     * Reset to false by each search(); cancel() sets it to its clearQueue argument.
     */
    var cancelled = false
    @JvmField
    var currentQuery: String? = null
    val searchHandler: Handler
    val aiHandler: Handler
    var callbacks: SearchBarCallbackProxy? = null
    /**
     * Passed to each BranchSearchTask as searchType; there the default -1 selects the 10 item cap
     * and the io executor follow-up.
     */
    var searchMode = -1
    // The zero-page ads' cache strategy, as the preload's AppCallbackHub: it keeps ads on every event.
    val resultCache = AppCallbackHub()

    companion object {
        val bestMatchWaitTime: Long

        init {
            val searchConfigBestMatchWaitTime = SearchConfig.getBestMatchWaitTime().toLong()
            bestMatchWaitTime = searchConfigBestMatchWaitTime
        }

        // One shared result of type 21 with empty text and an empty list, handed to the callback
        // for every empty query.
        val EMPTY_RESULT: TypedWrapper = TypedWrapper(21, "", mutableListOf<Any?>())
    }

    init {
        // Branch searches run on the GlobalSearchAlgorithm thread; the AiLocalRag thread's handler
        // is passed to each task as workHandler.
        val handlerThread = HandlerThread("GlobalSearchAlgorithm")
        handlerThread.start()
        searchHandler = Handler(handlerThread.looper)
        val handlerThread3 = HandlerThread("AiLocalRag")
        handlerThread3.start()
        aiHandler = Handler(handlerThread3.looper)

        // Each strategy pref defaults to 1 except similarity_threshold, which defaults to 2 and
        // selects the match threshold below.
        val initialAppStrategySp = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("correction_and_order_strategy", 1)
        val initialApplicationStrategySp = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("abbreviation_strategy", 1)
        val initialAlgorithmStrategySp = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("categories_applications", 1)
        val initiallegacyStrategySp = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("association_application", 1)
        val initialShortcutStrategySp = AppUtils.getSearchCountryLanguageStrategy()
        val initialMatchThresholdStrategySp = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("similarity_threshold", 2)
        val initialMatchThresholdSp = WidgetManager.isWidgetEnabled()


        RecallConfig.appVariant = initialAppStrategySp
        RecallConfig.vocabularyVariant = initialApplicationStrategySp
        RecallConfig.algorithmVariant = initialAlgorithmStrategySp
        RecallConfig.legacyVariant = initiallegacyStrategySp
        RecallConfig.shortcutVariant = initialShortcutStrategySp
        RecallConfig.searchEnabled = initialMatchThresholdSp

        // similarity_threshold is a key into scoreThresholds; a missing key or null value falls
        // back to 0.8, so a level absent from the map yields 0.8.
        val extracted = (RecallConfig.scoreThresholds as Map<*, *>).get(initialMatchThresholdStrategySp) as Double?
        val moreAppsWeight = extracted ?: 0.8
        RecallConfig.matchThreshold = moreAppsWeight
        val appVariant = RecallConfig.appVariant
        val vocabularyVariant = RecallConfig.vocabularyVariant
        val algorithmVariant = RecallConfig.algorithmVariant
        // moreAppsWeight here is the match threshold just stored.
        Logger2.d("RecallStrategyConfig", "initConfig: $appVariant $vocabularyVariant $algorithmVariant $moreAppsWeight")
    }

    override fun search(query: String, callback: SearchCallback?) {
        Logger2.d("GlobalSearchAlgorithm", "doSearch():$query")
        // The SDK is initialized on a search while it is not yet initialized, initStatus is 1 and
        // the user is unlocked: directly on the main thread, otherwise by posting
        // MaintenanceTask(20) to the main handler.
        if (!FinderSdkManager.initialized && FinderSdkManager.initStatus == 1 && app.common3.CommonUtils.isUserUnlocked2()) {
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                FinderSdkManager.initSdk(FinderAppDelegate.application)
            } else {
                AppExecutors.mainHandler.execute(MaintenanceTask(20))
            }
        }
        val isEmpty: Boolean = TextUtils.isEmpty(query)
        // A new proxy replaces the old one on every call, and cancel() acts only on the current
        // one.
        callbacks = SearchBarCallbackProxy(containerView, !isEmpty)
        Logger2.d("GlobalSearchAlgorithm", "[config]" + FinderRemoteConfig.getRemoteFinderSwitch() + "[query]" + query)
        // wasEmpty must be computed before currentQuery is overwritten; it reaches
        // BranchSearchTask as isFirstSearch, so after an empty or cleared query the next search
        // uses the 500 ms timeout.
        val wasEmpty = currentQuery == null || currentQuery!!.isEmpty()
        currentQuery = query
        cancelled = false
        // Clearing the handler drops a BranchSearchTask still waiting out its jitter, so during
        // fast typing only the latest query runs; a task already running is not stopped.
        searchHandler.removeCallbacksAndMessages(null)
        val searchRequest = i(query)
        (searchRequest.d as ApiRequestCounter).firstTime = System.currentTimeMillis()
        if (!isEmpty) {
            val currentSearchId: String = InstallationIdUtil.getCachedHashedId(true)
            // The intent id is set only while it is empty, so later searches keep it, while the
            // session id is fetched anew each time.
            if (TextUtils.isEmpty(SearchIntentHolder.searchIntentId)) {
                SearchIntentHolder.searchIntentId = currentSearchId
            }
            val eventBuilder: TrackingEvent = SearchIntentHolder("b_search")
            eventBuilder.y("query", query)
            eventBuilder.y("search_session_id", currentSearchId)
            eventBuilder.y("search_intent_id", SearchIntentHolder.searchIntentId)
            eventBuilder.y("source", SearchBarController.hintSource)
            eventBuilder.y(
                "s_search_hint_switch",
                SearchConfig.getSearchHintSwitch().toString()
            )
            eventBuilder.y(
                "best_match_wait_time",
                SearchConfig.getBestMatchWaitTime().toString()
            )
            eventBuilder.y("exper_id", SearchConfig.getHintExperId())
            eventBuilder.y(
                "real_searchbox_location",
                SearchConfig.getSearchboxLocationValue().toString()
            )
            eventBuilder.y(
                "searchbox_location",
                SearchConfig.getSearchboxLocation().toString()
            )
            TrackingEvent.w(eventBuilder, 3)
            val intentSession = SearchIntentHolder.searchIntentId
            // Reported once per intent session
            if (!ResultCacheHolder.cache
                    .containsKey(intentSession)
            ) {
                val queryType: Int = if (TextValidator.isInvalidText(query)) 2 else 1
                if (queryType == 1) {
                    ResultCacheHolder.cache
                        .put(intentSession, true)
                }
                val searchEvent: TrackingEvent = ResultCacheHolder("invalid_query_ads_imp")
                searchEvent.y("source", SearchBarController.hintSource)
                searchEvent.y(
                    "s_search_hint_switch",
                    SearchConfig.getSearchHintSwitch().toString()
                )
                searchEvent.y(
                    "best_match_wait_time",
                    SearchConfig.getBestMatchWaitTime().toString()
                )
                searchEvent.y("exper_id", SearchConfig.getHintExperId())
                searchEvent.y(
                    "moreapps_sort_strategy",
                    SearchConfig.getMoreAppsSortStrategy().toString()
                )
                searchEvent.y(
                    "search_country_language_strategy",
                    AppUtils.getSearchCountryLanguageStrategy().toString()
                )
                (searchEvent.i_2 as HashMap<String, Any?>).put("query_type", queryType)
                TrackingEvent.w(searchEvent, 3)
            }
        }
        // Empty queries are posted at once; others wait search_jitter ms, 200 by default.
        val delay: Long = if (isEmpty) 0L else (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getInt("search_jitter", 200).toLong()
        // searchHandler becomes the task's mainHandler and aiHandler its workHandler; searchMode
        // becomes searchType and wasEmpty becomes isFirstSearch.
        searchHandler.postDelayed(
            BranchSearchTask(
                this,
                query,
                searchRequest,
                searchHandler,
                aiHandler,
                searchMode,
                wasEmpty
            ), delay
        )
    }

    override fun cancel(clearQueue: Boolean) {
        // With clearQueue false, the query and queued tasks are kept and only the proxy is
        // cancelled.
        cancelled = clearQueue
        if (clearQueue) {
            // Nulling currentQuery makes the next search count as a first search.
            currentQuery = null
            searchHandler.removeCallbacksAndMessages(null)
        }
        val proxy = callbacks
        if (proxy != null) {
            // The flag and the pending task list change together under the proxy's lock, whatever
            // clearQueue is.
            synchronized(proxy.lock) {
                Logger2.d("SearchBarCallbackProxy", "SearchBarCallbackProxy cancel")
                proxy.isCancelled = true
                proxy.pendingTasks.clear()
            }
        }
    }
}
