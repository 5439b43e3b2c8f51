/*
 * Runs one of two jobs, chosen by the integer given as the last constructor argument; the other
 * four arguments are cast to whatever that job needs. Value 1 does startup wiring: it registers
 * shared services and caches, reads display and UI-mode data, may set up the cognition-based
 * prediction engine, picks the API host, and queues two background tasks. Any other value walks a
 * list of ReportParam items. For each item with non-empty content it builds an
 * AlgorithmResultShowConfig of query, card and ranking-score entries and passes it to
 * TrackingEvent.w. The user-intent scores it computes are also written to the calculator's
 * scoreCache, and a weight flag is cached on SearchScoreCalculator, so some state outlives a
 * single call.
 */
package androidx.work.impl.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.WindowManager
import app.brs.BrsApi
import app.cache2.AppCache
import app.cache2.SearchConfigSource
import app.common3.DimensionUtil
import app.config.PickerWidgetRepository
import app.config.RemoteConfigStore
import app.delegate.FinderAppDelegate
import app.delegate.SearchStartupTask
import app.dispatch4.DispatchRunnable
import app.finder3.FinderSdkManager
import app.misc.SearchConfig
import cache.ClassInstanceCache
import cache.GlobalSearchService
import app.search.config.AlgorithmResultShowConfig
import app.search.config.InstallationIdUtil
import app.search.config.ReportParam
import app.search.config.SearchIntentHolder
import app.sort.api.SortLogService
import app.sort.score.SearchScoreCalculator
import app.sort.score.WilsonScoreCalculator
import app.startup.StartupTracer
import app.tracking.EventTracker
import app.tracking.TracerRegistry
import com.mi.selletec.common.bean.ISort
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService
import com.mi.selletec.ui.globalsearch.aipredict.StackAiPredictHolder
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.UserIntentItemBean
import com.xiaomi.aicr.cognition.CognitionManager
import executor.AppExecutors
import java.lang.ref.WeakReference

/**
 * Callers run this through invoke(). The constructor only stores its arguments, so an argument of
 * the wrong type surfaces as a cast failure inside invoke(), not at construction.
 */
class MultiTaskFunction(type: Any?, p0: Any?, p1: Any?, p2: Any?, res: Int) : Function0<Any?> {
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val type: Int
    init {
        this.first = type
        this.second = p0
        this.third = p1
        this.fourth = p2
        this.type = res
    }
    /**
     * Returns true for branch 1 and Unit for every other value.
     */
    override fun invoke(): Any? {
        // Only 1 is handled on its own; 0, 2, negative values and every other integer run the
        // reporting branch.
        when(type) {
            // Application startup: registers services, connects the AI prediction engine and schedules boot tasks.
            1 -> {
                // The same delegate object receives the masked UI mode and is later handed to
                // SearchStartupTask.
                val h: FinderAppDelegate = this.first as FinderAppDelegate
                val aVar = SearchConfig()
                val ht = AppCache.cache
                ht.put(SearchConfigSource::class.java, aVar)
                ht.put(SortLogService::class.java, SearchScoreCalculator)
                ht.put(StartupTracer::class.java, StartupTracer)
                val i2: Int = FinderAppDelegate.application.getResources().getConfiguration().uiMode
                // Masking with 48 keeps only the two bits worth 16 and 32, so the result is 0, 16,
                // 32 or 48; for example, a uiMode of 33 stores 32.
                h.version = i2 and 48
                (FinderAppDelegate.application.getSystemService("window") as WindowManager).getDefaultDisplay().getMetrics(DimensionUtil.metrics)
                val i3: androidx.work.impl.model.f_2 = this.second as androidx.work.impl.model.f_2
                TracerRegistry.defaultTracker = EventTracker(i3)
                // The third argument is registered under GlobalSearchService's class name, so it
                // must be a PickerWidgetRepository or the cast fails.
                ClassInstanceCache.instances.put(GlobalSearchService::class.java.getName(), this.third as PickerWidgetRepository)
                FinderSdkManager.initSdk(FinderAppDelegate.application)
                val service: StackAiEnginService = StackAiPredictHolder.instance
                val context: Context = FinderAppDelegate.application
                val currentTimeMillis: Long = System.currentTimeMillis()
                var bool: Boolean = false
                // The probe and the connection setup run only while no manager is attached, so a
                // second invocation keeps the existing manager and its enabled flag.
                if (service.cognitionManager == null) {
                    // Prediction is probed only when the stored switch equals 2; any other value
                    // leaves enabled false.
                    val intValue: Int = (finder.config.SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_app_predict_switch", 0)
                    if (intValue == 2) {
                        bool = CognitionManager.isSupportCapability(context.getApplicationContext(), intArrayOf(4001))
                        app.util4.Logger2.i("StackAiEnginService", "isSupportWidgetPredict: supported " + bool)
                    }
                    service.enabled = bool
                    if (bool) {
                        val applicationContext: Context = context.getApplicationContext()
                        val callback = service.cognitionCallback
                        val cognitionManager = CognitionManager(applicationContext, callback, intArrayOf(4001))
                        service.cognitionManager = cognitionManager
                        // Because the callback holds the manager only through a WeakReference,
                        // that reference does not keep the manager alive.
                        callback.managerRef = WeakReference(cognitionManager)
                    }
                }

                StackAiEnginService.ignoredPackages.add(context.getPackageName())
                // The elapsed time measured from the timestamp taken before the probe covers the
                // preference read, the capability check and any manager creation.
                app.util4.Logger2.d("StackAiEnginService", "connectToService: " + (System.currentTimeMillis() - currentTimeMillis))
                // When the stored mock flag is true, a fixed mock host is used with sandbox off;
                // otherwise the remote host is paired with the current sandbox setting.
                if ((finder.config.SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("use_mock_mode", false)) {
                    BrsApi.setHost("mock-api.example/mock/4011", false)
                } else {
                    val sandbox: Boolean = finder.config.SearchConfig.isSanboxMode()
                    BrsApi.setHost(FinderAppDelegate.getRemoteHost(), sandbox)
                }

                val k: RemoteConfigStore = this.fourth as RemoteConfigStore
                val a = AppExecutors.cpuExecutor
                // Both tasks are queued on the shared CPU executor, and the method returns without
                // waiting for them.
                a.execute(DispatchRunnable(k, 14))
                a.execute(SearchStartupTask(h, 0))

                return true
            }
            // Reports one algorithm result event per shown item with its ranking scores.
            else -> {
                // The first argument must be a List whose elements are all ReportParam; any other
                // element makes the cast at the next step throw.
                val b: List<*> = this.first as List<*>
                val size: Int = b.size
                var i: Int = 0
                while (i < size) {
                    val dVar: ReportParam = b.get(i) as ReportParam
                    // The index is raised before the empty-content check, so positions stay
                    // 1-based and skipped entries still use up a number.
                    i++
                    if (TextUtils.isEmpty(dVar.content)) {
                        continue
                    }
                    val bVar: AlgorithmResultShowConfig = AlgorithmResultShowConfig()

                    bVar.y("search_session_id", SearchIntentHolder.searchIntentId)
                    bVar.y("query_id", InstallationIdUtil.getCachedHashedId(false))
                    bVar.y("query", this.third as String)
                    // In this branch second, third and fourth must be non-null Strings. The card
                    // location in second is also the key for most of the score lookups below.
                    bVar.y("location_card", this.second as String)
                    bVar.y("content", dVar.content)
                    bVar.y("package_name", dVar.pkgName)
                    bVar.y("show_card_order", this.fourth as String)

                    val bVar2: WilsonScoreCalculator = AlgorithmResultShowConfig.scoreCalculator
                    bVar.y("card_clicks_total_score_normal", bVar2.getCardClickScore(this.second as String).toString())
                    bVar.y("item_ctr", bVar2.getCardTypeScore(this.second as String).toString())
                    bVar.y("first_score", WilsonScoreCalculator.getCachedFirstScore(this.second as String).toString())
                    val iSort: ISort? = dVar.item
                    bVar.y("clicks_total_score_normal", bVar2.getSortClickScore(this.second as String, iSort).toString())
                    bVar.y("clicks_total_query_score_normal", bVar2.getSortQueryScore(this.second as String, iSort).toString())
                    bVar.y("local_item_ctr", bVar2.getSortExposureScore(this.second as String, iSort).toString())

                    // Unlike the other scores, the local query score is looked up by the query
                    // text in third.
                    bVar.y("local_query_ctr", bVar2.getQueryCardScore(this.third as String).toString())

                    var pair: Pair<Double, Double>
                    val list: List<ISort>? = dVar.contextList as List<ISort>?
                    if (iSort != null && list != null && !list.isEmpty()) {
                        val copy: List<ISort> = list.toList()
                        var safeMap: Map<String, Int?>? = emptyMap()
                        // The weight check runs only once, using whatever card value the first
                        // qualifying call passes, and later items and later invocations reuse that
                        // result.
                        if (SearchScoreCalculator.hasPrimaryWeightCache == null) {
                            SearchScoreCalculator.hasPrimaryWeightCache = SearchScoreCalculator.hasWeight(this.second as String, "w10")
                        }
                        val hasWeight: Boolean = SearchScoreCalculator.hasPrimaryWeightCache!!
                        var hasWeight2: Int

                        if (hasWeight) {
                            val copy2: List<String> = copy.map { it.getUniqueString() }

                            safeMap = SearchItemDbManager.IntentItemDao.queryClickCountsMap(copy2, this.second as String)
                            // Null click counts add 0 to the sum, so the values 3, null and 2 give
                            // 5. Without the primary weight the map stays empty and the sum is 0.
                            hasWeight2 = if (safeMap != null) {
                                val values: Collection<Int?>? = safeMap.values
                                if (values != null) values.sumOf { it ?: 0 } else 0
                            } else {
                                0
                            }
                        } else {
                            hasWeight2 = 0
                        }

                        val clickCountBySource: Int = if (SearchScoreCalculator.hasW11Weight(this.second as String)) {
                            SearchItemDbManager.IntentItemDao.queryClickCountBySource(this.second as String)
                        } else {
                            0
                        }

                        val q2 = Triple(safeMap, hasWeight2, clickCountBySource)

                        // An item that has no entry in the click map, including every item when
                        // the map is empty, counts as 0 clicks.
                        val clickCount: Int = q2.first?.get(iSort.getUniqueString()) ?: 0
                        val linkClickCount: Int = if (SearchScoreCalculator.hasW11Weight(this.second as String)) {
                            val intentItemDao = SearchItemDbManager.IntentItemDao
                            SearchItemDbManager.IntentItemDao.queryLinkClickCounts(
                                intentItemDao.createLinkQuerys(this.third as String),
                                this.second as String)
                        } else {
                            0
                        }

                        val userIntentItemBean: UserIntentItemBean = UserIntentItemBean(clickCount, q2.second, linkClickCount, q2.third)
                        // Negative counts give a score of 0.0. Adding 1 to each argument means
                        // zero counts still give a defined lower bound, computed from 1 and 1.
                        val pair2: Double = if (userIntentItemBean.d >= 0 && userIntentItemBean.sumD >= 0) {
                            WilsonScoreCalculator.wilsonLowerBound(userIntentItemBean.d + 1, userIntentItemBean.sumD + 1)
                        } else {
                            0.0
                        }

                        val pair3: Double = if (userIntentItemBean.l >= 0 && userIntentItemBean.sumL >= 0) {
                            WilsonScoreCalculator.wilsonLowerBound(userIntentItemBean.l + 1, userIntentItemBean.sumL + 1)
                        } else {
                            0.0
                        }

                        val scoreCache = bVar2.scoreCache
                        val uniqueString = iSort.getUniqueString()
                        // The same pair that goes into the report is cached under the item's
                        // unique string, replacing any earlier pair for that key.
                        scoreCache.put(uniqueString, Pair(pair2, pair3))
                        pair = Pair(pair2, pair3)
                    } else {
                        pair = Pair(0.0, 0.0)
                    }

                    bVar.y("user_intention", pair.first.toString())
                    bVar.y("user_intention_full_link", pair.second.toString())

                    bVar.y("recently_used_points", AlgorithmResultShowConfig.scoreCalculator.getPositionScore(dVar.pkgName).toString())
                    val bestMatchType = dVar.bestMatchType
                    // The best-match entry is reported only when the type string is non-empty.
                    if (bestMatchType.length > 0) {
                        bVar.y("best_match_type", bestMatchType)
                    }

                    if (!dVar.isSms) {
                        // Non-SMS items report their 1-based list position, for example "3" and
                        // "2-3" for the third entry on card order "2". SMS items always report 0.
                        bVar.y("show_item_order", i.toString())
                        bVar.y("show_card_item_order", this.fourth as String + "-" + i.toString())
                    } else {
                        bVar.y("show_item_order", "0")
                        bVar.y("show_card_item_order", this.fourth as String + "-0")
                    }
                    // Each item that is not skipped results in one call here, so a list of five
                    // items with two empty contents gives three calls.
                    app.tracking.TrackingEvent.w(bVar, 1)
                }

                // The reporting branch always ends here, even if every item was skipped or the
                // list was empty.
                return Unit
            }
        }
         return null
    }
}
