/*
 * Runs one of two startup jobs on whatever thread executes it, chosen by taskId: 0 does one-time
 * app setup, and any other value runs the zero-page search preload. The setup path registers a
 * locale receiver, records the touch-exploration state and listens for its changes, sets up the AI
 * search channel, switches two widget providers and deletes cached news keys. It then runs or
 * schedules a taskId 1 instance of this class when the finder SDK state allows. The preload path
 * keeps a call counter in SearchConfig preferences and only builds and starts a search every few
 * calls.
 */
package app.delegate

import app.util4.Logger2
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.accessibility.AccessibilityManager

import com.bumptech.glide.BaseRequestCallback
import com.mi.selletec.common.bean.AdRequestBean
import com.mi.selletec.strategy.utils.warmUpCoroutines
import com.mi.selletec.ui.globalsearch.aisearch.answers.widget.AlteFen2x1WidgetProvider
import com.mi.selletec.ui.globalsearch.aisearch.answers.widget.AlteFen4x2WidgetProvider
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver

import app.accessibility.TouchExplorationListener
import app.aisearch.AiSearchHelper
import app.callbacks4.AppCallbackHub
import app.search10.GlobalSearchDataMixer
import app.search11.TaskDispatcher
import app.finder3.FinderSdkManager
import app.tracking.OneTrackReportHelper
import app.tracking.OneTrackStore
import selletec.core.SelleTec
import selletec.core.MixerSearchLayer
import selletec.core.SharedState
import executor.AppExecutors
import finder.config.SearchConfig
import feature.SystemReceiverRegistry
/**
 * 启动任务：taskId 为 0 时初始化 finder sdk 等，其他值时预加载零页搜索。
 */
class SearchStartupTask constructor(@JvmField val host: FinderAppDelegate, @JvmField val taskId : Int): Runnable {

    /**
     * Only 0 selects setup, so 1, negative values and every other number take the preload path.
     */
    override fun run() {
        when(taskId) {
            0 -> initFinderSdk()
            else -> preLoadAfterFinder()
        }
    }

    /**
     * The steps run in a fixed order on the calling thread, and the chained preload task is
     * reached only after the receiver, accessibility, widget and news-cache steps have finished.
     */
    private fun initFinderSdk() {
        val eventNames = OneTrackStore.eventNames
        OneTrackReportHelper.initOneTrack()

        // 初始化注册本地化 BroadcastReceiver
        if (SystemReceiverRegistry.instance == null) {
            // This is double-checked creation: the second null test inside the class lock stops
            // two threads from each building a registry.
            synchronized(SystemReceiverRegistry::class.java) {
                if (SystemReceiverRegistry.instance == null) {
                    SystemReceiverRegistry.instance = SystemReceiverRegistry()
                }
            }
        }
        val localeReceiverHolder = SystemReceiverRegistry.instance
        val receiverContext = FinderAppDelegate.application
        try {
            val filter = IntentFilter()
            filter.addAction("android.intent.action.LOCALE_CHANGED")
            filter.addAction("miui.intent.action.MIUI_REGION_CHANGED")
            // The cast expects the registry's receiver to be a TopBroadcastReceiver. A failed cast
            // throws ClassCastException, which lands in the catch below just like a registration
            // failure.
            val receiver = localeReceiverHolder.receiver as TopBroadcastReceiver
            // From API level UPSIDE_DOWN_CAKE the three-argument overload with a flags value is
            // used, and older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                receiverContext.registerReceiver(receiver, filter, 2)
            } else {
                receiverContext.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            // Registration errors are only logged, and setup goes on with the accessibility step.
            Logger2.e("LocaleChangedReceiver", "register LocaleChangedReceiver e" + e.message)
        }

        // 初始化注册 AccessibilityListener 监听 talkback
        val accessibilityContext = FinderAppDelegate.application
        // The manager is looked up only while BaseRequestCallback.e is still null.
        if (BaseRequestCallback.e == null) {
            BaseRequestCallback.e = accessibilityContext.getSystemService("accessibility") as AccessibilityManager?
        }
        val accessibilityManager = BaseRequestCallback.e
        BaseRequestCallback.e = accessibilityManager
        // When the system service is unavailable, only a warning is logged and no listener is
        // attached, so BaseRequestCallback.f keeps whatever value it had.
        if (accessibilityManager == null) {
            Logger2.w("AccessibilityUtils", "AccessibilityManager is null when registering Talkback listener")
        } else {
            // The stored flag is true only when accessibility is enabled and touch exploration is
            // on. Later changes are delivered to the TouchExplorationListener that is added next.
            BaseRequestCallback.f = accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
            accessibilityManager.addTouchExplorationStateChangeListener(TouchExplorationListener())
            Logger2.d("AccessibilityUtils", "AccessibilityManager init, talkback: " + BaseRequestCallback.f)
        }

        // Sets up the search page's AI channel, which openSearch looks up
        AiSearchHelper.initSearch(FinderAppDelegate.application, null)

        // 初始化 AI Answer 小部件
        val provider4x2 = ComponentName(FinderAppDelegate.application, AlteFen4x2WidgetProvider::class.java)
        val provider2x1 = ComponentName(FinderAppDelegate.application, AlteFen2x1WidgetProvider::class.java)
        // Both widget providers get setting 1 only when ai_answer_widget_switch and
        // voice_input_switch each read 2 (also their value when missing) and
        // isAiAnswerSwitchTypeTwo() is true. Any other combination gives both providers setting 2.
        // For example, a stored voice_input_switch of 0 selects the second branch.
        if ((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_answer_widget_switch", 2) == 2 && SearchConfig.isAiAnswerSwitchTypeTwo() && (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("voice_input_switch", 2) == 2) {
            FinderAppDelegate.application.packageManager.setComponentEnabledSetting(provider4x2, 1, 1)
            FinderAppDelegate.application.packageManager.setComponentEnabledSetting(provider2x1, 1, 1)
        } else {
            FinderAppDelegate.application.packageManager.setComponentEnabledSetting(provider4x2, 2, 1)
            FinderAppDelegate.application.packageManager.setComponentEnabledSetting(provider2x1, 2, 1)
        }
        // The widget update broadcast is sent on either branch, after the component settings have
        // been applied.
        FinderAppDelegate.application.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))

        // 清空 news cards 缓存
        Logger2.i("NewsCacheManager", "clearAllNewsContentCacheFromSP: start clearing ranking content cache")
        // A null or empty map skips removal and only logs.
        val allEntries = (SearchConfig.getPrefs().delegate as SharedPreferences).all
        if (allEntries != null && !allEntries.isEmpty()) {
            // Matching keys are gathered before any removal, so the loop over allEntries.keys
            // never runs while edits are being applied.
            val cacheKeys = ArrayList<String>()
            for (key in allEntries.keys) {
                // Only keys with one of the two news prefixes are removed. For example,
                // last_refresh_news_cache_top would go, while a key named news_cache would stay.
                if (key.startsWith("last_refresh_news_timestamp_") || key.startsWith("last_refresh_news_cache_")) {
                    cacheKeys.add(key)
                }
            }
            for (key in cacheKeys) {
                Logger2.i("NewsCacheManager", "clearAllNewsContentCacheFromSP: removing key=" + key)
                (SearchConfig.getPrefs().delegate as SharedPreferences).edit().remove(key).apply()
            }
            // The count is the number of matched keys, which is 0 when the preferences hold
            // entries but none of them match.
            Logger2.i("NewsCacheManager", "clearAllNewsContentCacheFromSP: cleared " + cacheKeys.size + " cache entries")
        } else {
            Logger2.i("NewsCacheManager", "clearAllNewsContentCacheFromSP: no entries found in SP")
        }

        // Whether cpuExecutor is null selects between the current-thread branch and the executor
        // branch below.
        val cpuExecutor = AppExecutors.cpuExecutor

        // The chained task has taskId 1, so running it performs the zero-page preload.
        val search1Task = SearchStartupTask(host, 1)
        // When FinderSdkManager is already initialized, the preload runs inline on this thread and
        // nothing is logged.
        if (FinderSdkManager.initialized) {
            search1Task.run()
        } else {
            var msg : String
            if (cpuExecutor == null) {
                // Without an executor, the SDK is initialized again and the preload runs only if
                // this code is on the main looper's thread. On any other thread nothing runs and a
                // failure message is logged.
                val isMainThreadNow = Thread.currentThread() == Looper.getMainLooper().thread
                if (isMainThreadNow) {
                    FinderSdkManager.initSdk(FinderAppDelegate.application)
                    search1Task.run()
                    msg = "main thread: init finder sdk again successfully"
                } else {
                    msg = "main thread: init finder sdk again failed!"
                }
            } else {
                // With an executor, the preload is passed to TaskDispatcher on the main handler
                // only when initStatus equals 1 and isUserUnlocked2() is true. Otherwise it is
                // skipped.
                if (FinderSdkManager.initStatus == 1 && app.common3.CommonUtils.isUserUnlocked2()) {
                    AppExecutors.mainHandler.execute(TaskDispatcher(3, cpuExecutor, search1Task))
                    msg = "worker thread: init finder sdk again successfully"
                } else {
                    msg = "worker thread: init finder sdk again failed!"
                }
            }
            // Every path where the SDK was not yet initialized logs its outcome at error level,
            // including the success messages.
            Logger2.e("FinderSdkManager",msg)
        }

        // warmUpCoroutines runs at the end of every setup call, whether or not the preload was
        // run, scheduled or skipped.
        warmUpCoroutines()
    }

    /**
     * Does nothing unless s_desktop_Pre_load is true. When it is true, every call rewrites
     * s_merge_time, either with the incremented count or with 0 after a preload attempt.
     */
    private fun preLoadAfterFinder() {
        val preLoadZeroPage = (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("s_desktop_Pre_load", false)
        if (preLoadZeroPage) {
            Logger2.d(
                "FinderAppDelegate",
                "preload before zero page sMergeTime = " + (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getInt("s_merge_time", 0)
            )
            var mergeTime = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_merge_time", 0)
            // This counts calls. Preload fires on the call where the count reaches s_merge_times
            // (default 3), and the count then resets. Example with defaults: calls 1 and 2 store 1
            // and 2, and call 3 preloads and stores 0.
            mergeTime++
            Logger2.d(
                "FinderAppDelegate",
                "preload mergeTime : " + mergeTime + "and the SmergeTimes :" + (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getInt("s_merge_times", 3)
            )
            // The comparison is >=, so a stored count already above s_merge_times, or
            // s_merge_times set to 0 or 1, makes this call fire.
            if (mergeTime >= (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_merge_times", 3)) {
                val searchOpenTime = (SearchConfig.getPrefs().delegate as SharedPreferences).getLong("last_search_behavior_time", 0)
                Logger2.d("FinderAppDelegate", "preload times arrived")
                // Goes ahead if the last search behaviour was within s_pre_load_behavior days, or
                // if that value is 0. With the default 1 and a last search 30 hours ago, 108000000
                // ms is over 86400000 ms and the preload is skipped, while at 10 hours it runs. A
                // missing timestamp reads as 0, which makes the difference the whole current time
                // and fails the one-day default.
                if (System.currentTimeMillis() - searchOpenTime < 86400000L * (SearchConfig.getPrefs().delegate as SharedPreferences)
                        .getInt("s_pre_load_behavior", 1) || (SearchConfig.getPrefs().delegate as SharedPreferences)
                        .getInt("s_pre_load_behavior", 1) == 0
                ) {
                    Logger2.d("FinderAppDelegate", "preload begin")
                    val tempThread = HandlerThread("preloadZeroPage")
                    tempThread.start()
                    val tempThreadHandler = Handler(tempThread.looper)
                    tempThreadHandler.removeCallbacksAndMessages(null as Any?)
                    tempThread.quitSafely()
                    // The first if/else below always makes one addAdId call, and the two later
                    // blocks each add one more only when their test passes, so one to three calls
                    // are made on baseRequest.
                    val baseRequest = AdRequestBean()
                    val globalSearchDataMixer = GlobalSearchDataMixer()
                    // Styles 3 and 4 use the globalSearchZeroRelated unit through the
                    // eight-argument addAdId. Every other style uses globalSearchZeroApps through
                    // the nine-argument form.
                    if (SearchConfig.getSearchPageStyle() == 3 || SearchConfig.getSearchPageStyle() == 4) {
                        var adId = FinderAppDelegate.auth.adUnitId.globalSearchZeroRelated
                        // A null ad unit id is replaced by an empty string before the call, and
                        // each slot below repeats the same substitution.
                        if (adId == null) {
                            adId = ""
                        }

                        baseRequest.addAdId(
                            true,
                            adId,
                            5,
                            37,
                            4,
                            emptyList(),
                            null,
                            SearchConfig.getTestCode()
                        )
                    } else {
                        var adId = FinderAppDelegate.auth.adUnitId.globalSearchZeroApps
                        if (adId == null) {
                            adId = ""
                        }

                        // host.remoteConfig is passed only when getIconBackRefresh() is 2 and
                        // AdGoodsLoader.canShowAds() is true, and null is passed otherwise.
                        val callbackManager =
                            if (SearchConfig.getIconBackRefresh() == 2 && AdGoodsLoader.canShowAds()) {
                                host.remoteConfig
                            } else {
                                null
                            }
                        baseRequest.addAdId(
                            true,
                            adId,
                            5,
                            2,
                            11,
                            4,
                            null,
                            callbackManager,
                            SearchConfig.getTestCode()
                        )
                    }

                    // Style 4 passes both this test and the one above, so it adds the zero-related
                    // and hero slots. Style 2 adds the zero-apps and hero slots.
                    if (SearchConfig.getSearchPageStyle() == 2 || SearchConfig.getSearchPageStyle() == 4) {
                        var adId = FinderAppDelegate.auth.adUnitId.globalSearchZeroHero
                        if (adId == null) {
                            adId = ""
                        }

                        // The hub is passed only when native_back_refresh is 2 and the page style
                        // is not 3. For styles 2 and 4, which reach this block, the style test
                        // holds.
                        val callbackManager: AppCallbackHub? =
                            if ((SearchConfig.getPrefs().delegate as SharedPreferences)
                                    .getInt("native_back_refresh", 0) as Int == 2
                            ) {
                                val goods = AdGoodsLoader.goods
                                if (SearchConfig.getSearchPageStyle() != 3) {
                                    host.remoteConfig
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        var nativeAdsCount = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_native_ads_count", 1)
                        // The count is clamped to 0..9: a stored 12 sends 9, a stored -1 sends 0,
                        // and a missing value sends 1.
                        nativeAdsCount = if (nativeAdsCount < 0) 0 else if (nativeAdsCount > 9) 9 else nativeAdsCount

                        baseRequest.addAdId(
                            true,
                            adId,
                            nativeAdsCount,
                            2,
                            35,
                            4,
                            null,
                            callbackManager,
                            SearchConfig.getTestCode()
                        )
                    }

                    // The shortcut icon slot is added for any nonzero shortcut_iconads, whatever
                    // the page style. Its hub depends only on getIconBackRefresh() returning 2,
                    // without the canShowAds check used for zero-apps.
                    if ((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("shortcut_iconads", 0) as Int != 0) {
                        var adId = FinderAppDelegate.auth.adUnitId.globalSearchShortcutIconAd
                        if (adId == null) {
                            adId = ""
                        }

                        val callbackManager = if (SearchConfig.getIconBackRefresh() == 2) {
                            host.remoteConfig
                        } else {
                            null
                        }

                        baseRequest.addAdId(
                            true,
                            adId,
                            1,
                            2,
                            13,
                            4,
                            null,
                            callbackManager,
                            SearchConfig.getTestCode()
                        )
                    }

                    // The request carries the assembled ad slots, uses the data mixer as
                    // resultFilter, marks itself as the first page with pageSize 10 and timeout
                    // 1000L, and uses the fixed query text Mediation.
                    val searchRequest = MixerSearchLayer()
                    searchRequest.adRequest = baseRequest
                    searchRequest.source = null
                    searchRequest.isLoadingMore = false
                    searchRequest.queryOptions = null
                    searchRequest.position = 0
                    searchRequest.status = 0
                    searchRequest.queryText = "Mediation"
                    searchRequest.isSecond = false
                    searchRequest.isFirst = true
                    searchRequest.tag = null
                    searchRequest.resultFilter = globalSearchDataMixer
                    searchRequest.pageSize = 10
                    searchRequest.timeout = 1000L
                    Logger2.d("SearchSession", "SearchSession preloadSearch")
                    val initialized = SelleTec.initialized
                    val selleTec = SharedState.state
                    // The search runs under the SelleTec instance lock, after initialization is
                    // ensured.
                    synchronized(selleTec) {
                        Logger2.d("SelleTec:SelleTec", "Selletec preloadSearch")
                        // checkInitialized runs inside the lock before mediationComponent is read.
                        // The !! throws NullPointerException if that component is still null.
                        SelleTec.checkInitialized()
                        val mixerSearchLayer = selleTec.mediationComponent!!
                        Logger2.d("SelleTec:MixerSearchLayer", "preload search")
                        mixerSearchLayer.startSearch("preload", searchRequest, "")
                    }
                    Logger2.d(
                        "FinderAppDelegate",
                        "preload after zero page sMergeTime = " + (SearchConfig.getPrefs().delegate as SharedPreferences)
                            .getInt("s_merge_time", 0)
                    )
                } else {
                    Logger2.d("FinderAppDelegate", "preloadZeroPage behavior time not arrived")
                }

                // Once the threshold is reached, the counter resets to 0 whether or not the time
                // gate let the preload run, so the next attempt needs another full round of calls.
                SearchConfig.getPrefs().putInt("s_merge_time", 0)
            } else {
                Logger2.d("FinderAppDelegate", "setSMergeTime : $mergeTime")
                // Below the threshold, only the incremented count is saved and no search is
                // started.
                SearchConfig.getPrefs().putInt("s_merge_time", mergeTime)
                Logger2.d(
                    "FinderAppDelegate",
                    "preload after zero page sMergeTime = " + (SearchConfig.getPrefs().delegate as SharedPreferences)
                        .getInt("s_merge_time", 0)
                )
            }
        } else {
            // With preloading switched off, the counter is neither read nor changed.
            Logger2.d("FinderAppDelegate", "preloadZeroPage not begin")
        }
    }
}
