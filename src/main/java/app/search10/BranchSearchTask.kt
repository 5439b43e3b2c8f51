/*
 * Runs one branch search on the search handler thread. It reads the GlobalSearchAlgorithm through
 * a weak reference and fills a FinderConfigBuilder, then either requests zero-page ads for an
 * empty query or starts a query search; both paths pass the same ObjectHolder callback and
 * priority 5. For a non-empty query it first resets whichever result page is visible and arms a
 * timeout SearchTask on SelleTec.mainHandler for bestMatchWaitTime. It then adds file, photo or
 * other follow-up searches by searchType, and the timeoutTask field lets the last check remove
 * that timeout when run() itself took too long.
 */
package app.search10

import app.util4.Logger2
import android.content.SharedPreferences
import android.os.Handler
import android.os.SystemClock
import app.tracking.TrackingEvent
import android.text.TextUtils

import androidx.work.impl.model.i

import selletec.core.SelleTec
import selletec.core.FinderConfigBuilder

import app.capability.NLPManager
import app.delegate.FinderAppDelegate
import app.finder.globalsearch.SearchBarController
import app.utils.CommonUtils
import app.search.ai.AiSearchManager
import app.search.config.LastUpdateTime
import app.search.config.WebEventTracer
import app.search.stats.SearchLatency
import app.search2.PageResetRunnable
import app.search2.SearchResultRunnable
import app.search2.ScrollTracker
import app.searchable.SearchableSourceManager
import app.task.MaintenanceTask
import app.wrapper.ObjectHolder
import executor.AppExecutors
import finder.config.SearchConfig
import globalsearch.bestmatch.BestMatchRegistry
import app.kotlin.reflect.MergedUtils

import com.mi.selletec.ui.globalsearch.control.SearchTask
import com.mi.selletec.ui.globalsearch.utils.FileSearchUtils
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap

/**
 * The algorithm is held only through searchRef, so a task waiting in a handler queue does not keep
 * it reachable, and run() does nothing once it is gone. isFirstSearch is true when the previous
 * query was null or empty. searchType is the algorithm's searchMode, -1 by default.
 */
class BranchSearchTask(
    algorithm: GlobalSearchAlgorithm,
    @JvmField val query: String?,
    val searchRequest: i,
    val mainHandler: Handler,
    val workHandler: Handler,
    @JvmField val searchType: Int,
    val isFirstSearch: Boolean
) :
    Runnable {
    /**
     * Set in run() just before the timeout is posted and read at the end of run() to remove that
     * same task; it stays null for empty queries.
     */
    var timeoutTask: SearchTask? = null

    val lruCache = AiSearchManager(15)

    /**
     * One holder wraps this task and goes to both searchZeroState and search; for empty queries it
     * also receives EMPTY_RESULT directly.
     */
    val callback = ObjectHolder(this)

    val adListener = SearchProvider(this)

    val searchRef: WeakReference<GlobalSearchAlgorithm> = WeakReference(algorithm)

    /**
     * Passed unchanged as the priority argument to both searchZeroState and search.
     */
    val priority = 5

    val searchParams = BestMatchRegistry()

    init {
        searchParams.typeMap = HashMap<Any?, Any?>()
        searchParams.changed = false
    }

    override fun run() {
        Logger2.d(
            "GlobalSearchAlgorithm", "do branch search. query = " + this.query
        )
        if (this.searchRef.get() != null) {
            // The referent is read again into a local and checked because it can be cleared
            // between the two get() calls; only the local is used afterwards.
            val algorithm = this.searchRef.get()
            if (algorithm != null) {
                // startTime is published to SearchLatency and also kept to measure this run, which
                // the last check compares with bestMatchWaitTime.
                val startTime: Long = System.currentTimeMillis()
                val builder = FinderConfigBuilder()
                builder.pageId = "Mediation"
                builder.resultFilter = GlobalSearchDataMixer()
                builder.adSource = this.adListener
                SearchLatency.startTime = startTime
                AppExecutors.mainHandler.execute(MaintenanceTask(3))
                // TextUtils.isEmpty treats null and "" alike, so a null query also takes the
                // zero-page path.
                if (TextUtils.isEmpty(this.query)) {
                    // Empty query: request the zero page ads only
                    val resultCache = algorithm.resultCache
                    // Page styles 3 and 4 request the related slot instead of the apps slot, and
                    // styles 2 and 4 add the hero slot below; style 4 gets related plus hero,
                    // style 2 apps plus hero, style 3 related only, any other style apps only.
                    if (SearchConfig.getSearchPageStyle() != 3 && SearchConfig.getSearchPageStyle() != 4) {
                        // A missing ad unit id becomes an empty string here and in each slot
                        // below, so addAdId always gets a non-null id.
                        val zeroAppsId: String = FinderAppDelegate.auth.adUnitId.globalSearchZeroApps ?: ""
                        // resultCache is attached only when icon back refresh is 2 and
                        // AdGoodsLoader allows ads; otherwise the slot gets null.
                        val zeroAppsCache = if (SearchConfig.getIconBackRefresh() == 2 && AdGoodsLoader.canShowAds()) resultCache else null
                        builder.adRequest
                            .addAdId(true, zeroAppsId, 5, 2, 11, 4, null, zeroAppsCache, SearchConfig.getTestCode())
                    } else {
                        val zeroRelatedId: String = FinderAppDelegate.auth.adUnitId.globalSearchZeroRelated ?: ""

                        builder.adRequest.addAdId(true, zeroRelatedId, 5, 37, 4, Collections.emptyList(), null, SearchConfig.getTestCode())
                    }

                    if (SearchConfig.getSearchPageStyle() == 2 || SearchConfig.getSearchPageStyle() == 4) {
                        val zeroHeroId: String = FinderAppDelegate.auth.adUnitId.globalSearchZeroHero ?: ""

                        // Inside this branch the style is 2 or 4, so heroCache is resultCache
                        // exactly when native_back_refresh is 2.
                        val heroCache = if ((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("native_back_refresh", 0) == 2) {
                            if (SearchConfig.getSearchPageStyle() != 3) resultCache else null
                        } else {
                            null
                        }

                        // The count pref defaults to 1 and is clamped to 0..9: a stored 12
                        // requests 9 and a stored -1 requests 0.
                        val nativeAdsCount: Int = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_native_ads_count", 1)
                        builder.adRequest.addAdId(
                            true, zeroHeroId, nativeAdsCount.coerceIn(0, 9), 2, 35, 4, null, heroCache, SearchConfig.getTestCode()
                        )
                    }

                    // The shortcut icon slot is added only when shortcut_iconads is nonzero; its
                    // cache depends on icon back refresh alone, not on canShowAds.
                    if ((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("shortcut_iconads", 0) != 0) {
                        val shortcutIconAdId: String = FinderAppDelegate.auth.adUnitId.globalSearchShortcutIconAd ?: ""

                        val shortcutCache = if (SearchConfig.getIconBackRefresh() == 2) resultCache else null

                        builder.adRequest.addAdId(true, shortcutIconAdId, 1, 2, 13, 4, null, shortcutCache, SearchConfig.getTestCode())
                    }

                    // Zero state is built with auto refresh and showAds off and keepAlive on,
                    // after every slot has been added to adRequest.
                    builder.autoRefresh = false
                    builder.showAds = false
                    builder.keepAlive = true
                    builder.build().searchZeroState(this.priority, this.callback)
                    // The callback gets EMPTY_RESULT right away, without waiting for the
                    // zero-state request.
                    this.callback.onResult(GlobalSearchAlgorithm.EMPTY_RESULT)
                } else {
                    val container = algorithm.callbacks!!.searchContainer
                    val resultPage = container.searchResultPage
                    // Visibility 0 is View.VISIBLE. The plain result page is checked first; the
                    // directed branch page is reset only when the result page is absent or not
                    // visible.
                    if (resultPage != null && resultPage.visibility == 0) {
                        AppExecutors.mainHandler.execute(SearchResultRunnable(resultPage, 1))
                        resultPage.pendingCount = 0
                        resultPage.excludedToggle = null
                    } else {
                        val directedPage = container.directedBranchSearchResultPage
                        if (directedPage != null && directedPage.visibility == 0) {
                            // Card order and heights are copied only when no snapshot is pending,
                            // so a second search before the snapshot is consumed keeps the first
                            // copy.
                            if (ScrollTracker.pendingItems == null) {
                                ScrollTracker.pendingItems = ScrollTracker.cardOrder.toList()
                                ScrollTracker.pendingStates = ScrollTracker.cardHeights.toMap()
                            }
                            AppExecutors.mainHandler.execute(PageResetRunnable(directedPage, 0))
                            directedPage.page = 0
                        }
                    }

                    // Fires when the best match does not arrive in time
                    val timeout = SearchTask(this, algorithm, 0)
                    this.timeoutTask = timeout
                    // The timeout is posted before the search starts, so its delay counts from
                    // here; timeoutTask must be assigned first so the later removal finds it.
                    SelleTec.mainHandler.postDelayed(timeout, GlobalSearchAlgorithm.bestMatchWaitTime)
                    val searchId: String = FinderAppDelegate.auth.adUnitId.globalSearchSearchId ?: ""
                    // More apps are shown only when RSA is not allowed, both prefs are on and
                    // searchType is -1 or 257; searchType 258, for example, gives false whatever
                    // the prefs say.
                    val showMoreApps: Boolean = !CommonUtils.isRsaAllowed() &&
                        (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("pref_show_getapps", false) &&
                        SearchConfig.getBooleanPref("search_online_apps_open_or_not", true) &&
                        (this.searchType == -1 || this.searchType == 257)

                    if (showMoreApps) {
                        MergedUtils.reportSearchResultRequest("more_app", "", this.query!!)
                    }

                    builder.showAds = showMoreApps
                    // && binds tighter than ||, so the id is empty only when hintSource is "1" or
                    // "2" and pinnedAim is APP_ONLINE; hint "1" with any other aim still gets
                    // searchId.
                    builder.adUnitId =
                        if ("1" != SearchBarController.hintSource && "2" != SearchBarController.hintSource || "APP_ONLINE" != SearchBarController.pinnedAim) searchId else ""
                    // A default search (-1) caps results at 10, while targeted types use the
                    // configured limit.
                    builder.maxItems = if (this.searchType != -1) SearchConfig.getTargetSearchResultLimit() else 10
                    // Only a repeat default search uses s_search_adRequestInterval, 1000 ms by
                    // default; a first search after an empty query, or any targeted type, uses 500
                    // ms.
                    builder.timeoutMillis = if (!this.isFirstSearch && this.searchType == -1) {
                        (SearchConfig.getPrefs().delegate as SharedPreferences).getLong("s_search_adRequestInterval", 1000L)
                    } else {
                        500L
                    }

                    builder.build().search(this.query, this.priority, this.callback)
                    val type: Int = this.searchType
                    // Types 256, 257 and 258 add nothing after the main search. Types 259 and 260
                    // run here on the search thread, and every other type, -1 included, queues a
                    // SearchTask of kind 1 on the io executor.
                    if (type != 256 && type != 257 && type != 258) {
                        if (type == 259) {
                            // File search: AI search when the file explorer supports it, else local files
                            val limit = SearchConfig.getTargetSearchResultLimit()
                            val callbacks = algorithm.callbacks!!
                            if (this.query != null) {
                                if (NLPManager.isSourceEnabled("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity")) {
                                    // query2 gets the limit, 8 and the query, and only the second
                                    // element of its pair is forwarded, after notifyData.
                                    val aiResult = NLPManager.INSTANCE.query2(limit, 8, this.query).second
                                    callbacks.notifyData()
                                    callbacks.setAiSearchResult(aiResult)
                                } else {
                                    val application = FinderAppDelegate.application
                                    // Local file search runs only when the file explorer's
                                    // searchable switch is off, all permissions are held and
                                    // local_file_is_open_or_not is on; the files are sorted by
                                    // their natural order before being passed on.
                                    if (!SearchableSourceManager.isSwitchOn("com.mi.android.globalFileexplorer")) {
                                        if (SearchUtils.hasAllPermissions(application)) {
                                            if (SearchConfig.getBooleanPref("local_file_is_open_or_not", true)) {
                                                val files = FileSearchUtils.findFiles(application!!, this.query, limit)
                                                Collections.sort(files)
                                                callbacks.setLocalFiles(files)
                                            }
                                        } else if (SearchConfig.getBooleanPref("pref_can_request_storage_permission", true)) {
                                            callbacks.setLocalFiles(null)
                                        }
                                    }
                                }
                            }
                        } else if (type == 260) {
                            // Photo search through the gallery's AI search
                            val limit = SearchConfig.getTargetSearchResultLimit()
                            val callbacks = algorithm.callbacks!!
                            if (this.query != null) {
                                if (NLPManager.isSourceEnabled("com.miui.gallery/.search.SearchActivity")) {
                                    // Same flow as the file branch but with 1 as the second
                                    // argument; when the gallery source is disabled, nothing is
                                    // set.
                                    val aiResult = NLPManager.INSTANCE.query2(limit, 1, this.query).second
                                    callbacks.notifyData()
                                    callbacks.setAiSearchResult(aiResult)
                                }
                            }
                        } else {
                            AppExecutors.ioExecutor.execute(SearchTask(this, algorithm, 1))
                        }
                    }

                    // The wall clock time and elapsed realtime of this search are recorded after
                    // all requests are issued.
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                    LastUpdateTime.lastSearchElapsed = SystemClock.elapsedRealtime()
                    // Only targeted searches report target_b_search.
                    if (this.searchType != -1) {
                        TrackingEvent.w(WebEventTracer("target_b_search"), 3)
                    }

                    // If this run alone took longer than the wait time, the timeout is removed and
                    // the deferred results are released directly (notifyData).
                    if (System.currentTimeMillis() - startTime > GlobalSearchAlgorithm.bestMatchWaitTime) {
                        this.mainHandler.removeCallbacks(this.timeoutTask)
                        algorithm.callbacks!!.notifyData()
                    }
                }
            }
        }

    }
}
