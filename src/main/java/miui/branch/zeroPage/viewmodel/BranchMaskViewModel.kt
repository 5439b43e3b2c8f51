/*
 * Drives the list of cards held by a BranchMaskListAdapter, building it once the app list is ready
 * and keeping it in step with app usage, search history, preferences, news channels and ads. The
 * constructor registers the view model with the app-list, recommendation, channel, history and
 * preference sources. Each callback leads into loadRecommendItems, updateHistoryCard,
 * refreshChannels or onSharedPreferenceChanged. loadRecommendItems computes the recommended apps
 * and fills recommendCache; on the first non-empty load it also appends the tip, recommend,
 * shortcut, history and news cards, before loadAdItems mixes ads into recommendList.
 * insertItemSorted places a card after the last one with a smaller item type, and changes to
 * adapter.data are followed by adapter notifications.
 */
package miui.branch.zeroPage.viewmodel

import android.app.usage.UsageStats
import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.AppHolder

import com.mi.globalminusscreen.service.track.TrackConfig

import common.FeatureGate
import logging.Logger
import miui.utils.DarkModeUtils
import com.mi.selletec.ui.globalsearch.utils.SearchUtils

import config.CloudConfig
import config.UsageStatsHelper

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

import keys.ConfigKeys

import miui.branch.zeroPage.BranchMaskListAdapter
import miui.branch.zeroPage.apps.AppLibraryManager
import miui.branch.zeroPage.bean.AdListItem
import miui.branch.zeroPage.bean.BranchMaskListItem
import miui.branch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import miui.branch.zeroPage.bean.HistoryItem
import miui.branch.zeroPage.bean.NewsCardItem
import miui.branch.zeroPage.history.History
import miui.branch.zeroPage.history.HistoryUtil
import miui.branch.zeroPage.local.AdAppManager
import miui.branch.zeroPage.local.HotAdLoadListener
import miui.branch.zeroPage.local.HotAdLoader
import miui.branch.zeroPage.local.LocalAppRecommendManager
import miui.branch.zeroPage.local.UsageStatsComparator
import miui.branch.zeroPage.news.ChannelsResponseCallback
import miui.branch.zeroPage.news.NewsChannelManager
import miui.branch.zeroPage.news.getInstallState
import miui.branch.zeroPage.news.tiktokStatus
import miui.utils.AppListManager
import miui.utils.AppInfo
import miui.utils.BrowserHolder
import app.device.DeviceInfo2
import miui.utils.DeviceInfo
import miui.utils.PrefsUtils
import finder.config.SearchConfig

import net.HttpClient
import net.RequestParams

import newsapi.NewsApiConfig

import nlp.NLPManager

import perf.AppStartPerfTrcker

import services.UsageStatsFactory

/**
 * 首页推荐viewModel
 */
class BranchMaskViewModel(val context: Context, val adapter: BranchMaskListAdapter) :
    AppLibraryManager.DataChangedListener, AppListManager.InitListener,
    LocalAppRecommendManager.AppsUpdateListener, SharedPreferences.OnSharedPreferenceChangeListener, NewsChannelManager.ChannelsCallback {

    var recyclerView: RecyclerView? = null
    /**
     * Set right after AdAppManager.loadAd is called in loadAdItems and cleared in both listener
     * callbacks. While it is set, loadAdItems still applies cached ads but starts no second load.
     */
    private var adLoading = false //防止重复加载
    var recommendListener: RecommendListener? = null //推荐变化回调
    var adItemListener: AdItemListener? = null

    /**
     * Supplies the display list for hotAdItem. It is read directly in loadRecommendItems and
     * filled through HotAdLoadListener when the hot ads load.
     */
    private var hotAdLoader: HotAdLoader = HotAdLoader(context)
    /**
     * The ad and card items here are single instances reused across reloads, so
     * adapter.data.indexOf and contains can tell whether one is already listed and update it in
     * place instead of adding a copy.
     */
    private var hotAdItem = AdListItem(null, 2)

    private var ad1Item = AdListItem(null, 4)
    private var newsCardItem = NewsCardItem()
    private val tipCardItem = BranchMaskListItem(0)

    /**
     * Apps the recommend card shows: the plain recommendation after loadRecommendItems, or that
     * list with ads merged in after handleRecommendAd.
     */
    var recommendList: ArrayList<AppInfo> = ArrayList()
    /**
     * Ad-free copy of the last recommendation. handleRecommendAd always rebuilds from this copy,
     * so ads merged into recommendList never pile up over repeated ad refreshes, and loadAdItems
     * does nothing while it is empty.
     */
    private val recommendCache = ArrayList<AppInfo>()

    /**
     * Kotlin runs property initializers and this block in declaration order. onInitialized may run
     * from here synchronously and uses the fields above, so they must stay declared before this
     * block.
     */
    init {
        /*** 历史记录变化 监听 ***/
        val handler = Handler(Looper.getMainLooper())
        // Fires on the main looper whenever the history URI or any URI below it changes, and
        // re-reads the history to add, update or remove the history card.
        val onHistoryChange = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)

                // With the history switch off nothing is fetched; the card itself is taken out by
                // onSharedPreferenceChanged when the switch turns off.
                if (!PrefsUtils.getInstance().getBoolean("search_history_is_open_or_not", true)) {
                    return
                }
                HistoryUtil.getHistory(context) {
                    updateHistoryCard(it)
                }

            }
        }
        /*** 全局配置初始化 ***/
        LocalAppRecommendManager.maxShowCount = PrefsUtils.getInstance().getInt("s_app_sug_style", 10)


        // If the app list is ready, the recommendation loads now; otherwise the view model is
        // queued as a soft-referenced listener and onInitialized runs later.
        AppListManager.getInstance().let {
            if (it.initialized) {
                onInitialized()
            } else {
                it.initListeners.add(SoftReference(this))
            }
        }
        // Both managers hold only weak references, so their callbacks reach this view model only
        // while something else keeps it strongly reachable.
        LocalAppRecommendManager.listenerRef = WeakReference(this)

        NewsChannelManager.callbackRef = WeakReference(this)

        context.contentResolver.registerContentObserver(HistoryUtil.historyUri,
            true,
            onHistoryChange)
        if (PrefsUtils.getInstance().prefs != null) {
            PrefsUtils.getInstance().prefs?.registerOnSharedPreferenceChangeListener(this)
        }

    }

    /**
     * Channel results go straight to refreshChannels, where a null or empty list removes the news
     * card.
     */
    override fun onChannelsLoaded(channels: List<Channel>?) {
        refreshChannels(channels)
    }

    /**
     * Looks up the card by type 3. A non-empty list updates the existing HistoryItem in place or
     * inserts a new one sorted. An empty list removes an existing card, with a full refresh only
     * when indexOf finds no position.
     */
    private fun updateHistoryCard(it: List<History>) {
        val historyCardIndex = findItemIndexByType(3)
        var historyCard: BranchMaskListItem? = null
        if (historyCardIndex > -1) {
            historyCard = adapter.data[historyCardIndex]
        }
        if (it.isNotEmpty()) {
            /*** 有历史记录的情况 ***/
            if (historyCardIndex != -1) {
                (historyCard as HistoryItem).setData(it)
                adapter.notifyItemChanged(historyCardIndex)
            } else {
                insertItemSorted(HistoryItem(it))
            }

        } else if (historyCard != null) {
            /*** 历史记录为空的情况 **/
            val removedIndex = adapter.data.indexOf(historyCard)
            adapter.data.remove(historyCard)
            if (removedIndex != -1) {
                adapter.notifyItemRemoved(removedIndex)
            } else {
                adapter.notifyDataSetChanged()
            }


        }
    }

    /**
     * Browser details are resolved only while BrowserHolder.initialized is false. The browser
     * package is the first installed of two fixed packages, or an empty string. The default
     * browser comes from the first-choice preference, or from the second-choice one when the first
     * is empty or yields no app.
     */
    override fun onInitialized() {
        if (!BrowserHolder.initialized) {
            BrowserHolder.browserPackage = if (AppListManager.getInstance().isInstalled("com.mi.globalbrowser")) {
                "com.mi.globalbrowser"
            } else {
                if (AppListManager.getInstance().isInstalled("com.android.browser")) {
                    "com.android.browser"
                } else {
                    ""
                }
            }
            val first =
                PrefsUtils.getInstance().getString(
                    "pref_first_browser",
                    "")
            if (!TextUtils.isEmpty(first)) {
                BrowserHolder.defaultBrowser =
                    AppListManager.getInstance().getAppInfo(first)
            }
            if (BrowserHolder.defaultBrowser == null) {
                val second =
                    PrefsUtils.getInstance().getString("pref_second_browser", "")
                if (!TextUtils.isEmpty(second)) {
                    BrowserHolder.defaultBrowser =
                        AppListManager.getInstance().getAppInfo(second)
                }
            }
            // Set after both lookups, so the detection above is skipped on later calls while the
            // flag stays true.
            BrowserHolder.initialized = true
        }
        // Passing false means ads are loaded only where no cached ones exist, both in loadAdItems
        // and for the hot and single ad items.
        loadRecommendItems(false)
    }

    /**
     * Re-runs the same load; the list is recomputed only when the 60-second and emptiness checks
     * in loadRecommendItems allow it.
     */
    override fun onAppsUpdated() {
        loadRecommendItems(false)
    }


    /**
     * 插入一个新的模块
     *
     * @param index 插入位置
     * @param item  模块
     */
    fun insertItemAt(index: Int, item: BranchMaskListItem) {
        // index must lie in 0..adapter.data.size, or add throws IndexOutOfBoundsException.
        adapter.data.add(index, item)
        adapter.notifyItemInserted(index)
        if (adapter.data?.size == 1) {
            // data 原来为空，增加一条后，变为1条，使空态显示为notify数据有变化态
            adapter.notifyDataSetChanged()
        }
        // A full rebind is posted on top of the item-level notification, for every insert.
        DarkModeUtils.post { adapter.notifyDataSetChanged() }
    }

     /**
      * Appends at the end whatever the item type, so the card order follows the order of addItem
      * calls, as in the first-load sequence of loadRecommendItems.
      */
     fun addItem(item: BranchMaskListItem) {
        adapter.data.add(item)
        adapter.notifyItemInserted(adapter.data.size - 1)
        if (adapter.data?.size == 1) {
            // data 原来为空，增加一条后，变为1条，使空态显示为notify数据有变化态
            adapter.notifyDataSetChanged()
        }
        DarkModeUtils.post { adapter.notifyDataSetChanged() }
    }

    /**
     * Places the item right after the last card with a smaller itemType, or at the top when there
     * is none. For types [0, 1, 3], a type-2 item goes to index 2, giving [0, 1, 2, 3]. A new item
     * lands before existing cards of its own type.
     */
    fun insertItemSorted(item: BranchMaskListItem) {
        val newItemType = item.itemType
        val items: MutableList<BranchMaskListItem> = adapter.data
        val index = items.indexOfLast { baseItem: BranchMaskListItem -> baseItem.itemType < newItemType }
        if (index != -1) {
            val itemAt = items[index]
             // indexOf finds the first equal element, which is index itself unless an equal item
             // appears earlier in the list.
             insertItemAt(adapter.data.indexOf(itemAt) + 1, item)
        } else {
            insertItemAt(0, item)
        }
    }

    /**
     * 添加历史记录item
     */
    fun addHistoryCard() {
        // A card is added only for non-empty history, from inside the asynchronous
        // HistoryUtil.getHistory callback.
        if (!PrefsUtils.getInstance()
                .getBoolean("search_history_is_open_or_not", true)) {
            return
        }
        HistoryUtil.getHistory(context) {
            if (it.isNotEmpty()) {
                insertItemSorted(HistoryItem(it))
            }
        }
    }


    //------------------------------------------------------以下为广告recommendAd流程------------------------------------------------------//
    fun loadAdItems(showDefault: Boolean, needToRefreshItems: Boolean) {
        // Ads are merged into recommendCache, so there is nothing to work on before
        // loadRecommendItems has filled it.
        if (recommendCache.size == 0) {
            return
        }
        // With ads turned off, the recommend card can still be refreshed on request so that it
        // shows the plain list.
        if (!AdAppManager.shouldShowAds()) {
            if (needToRefreshItems) {
                refreshRecommendItem()
            }
            return
        }

        // Cached icon ads for this tag are used first; a null or empty entry counts as no cache.
        val adList = AdAppManager.adCache["1.386.4.2"]
        var hasCache = false
        //缓存中有广告数据,优先处理
        if (!adList.isNullOrEmpty()) {
            hasCache = true
        }
        // Upper bound on how many ads are mixed in, passed to both handleRecommendAd and
        // AdAppManager.loadAd; maxAdNum is never above 5.
        var count = maxAdNum
        if (CloudConfig.getAdStyle() == 0 || CloudConfig.getAdStyle() == 1) {
            // Styles 0 and 1 take the ad count from the number of configured slots, or keep
            // maxAdNum when none are configured.
            count = AdAppManager.iconAdPosition?.ad_position?.size ?: count
        }
        // With cached ads the list is rebuilt at once. Without them, the plain list is refreshed
        // only when needToRefreshItems is true.
        if (hasCache) {
            if (adList != null) {
                handleRecommendAd(adList,
                    AdAppManager.iconAdPosition,
                    count, false)
            }
        } else {
            if (needToRefreshItems) {
                refreshRecommendItem()
            }
        }

        //正在加载中,拦截
        if (adLoading) {
            return
        }
        //showDefault是指调用这个方法是否需要立刻显示广告,false为仅向缓存中加载广告
        if (showDefault || !hasCache) {
            // A load starts when immediate display is requested or no cached ads exist. Its
            // results go through the listener below, which uses the same count.
            val loadStrategy = object : AdAppManager.AdAppLoadListener {
                override fun onSuccess(tagId: String, adList: List<AppInfo>) {
                    adLoading = false
                    // Results that arrive after the recommend-apps switch turns off are dropped,
                    // with the loading flag already cleared.
                    if (!SearchConfig.isHomeRecommendAppsOpen()) {
                        return
                    }
                    // An empty result falls back to whatever is in the cache without asking for
                    // immediate display, and only when the cache holds ads, so no new load starts.
                    if (adList.isEmpty()) {
                        if (!AdAppManager.adCache["1.386.4.2"].isNullOrEmpty()) {
                            loadAdItems(false, false)
                        }
                    } else {
                        handleRecommendAd(adList,
                            AdAppManager.iconAdPosition,
                            count, false)
                    }
                }

                override fun onFailure(tagId: String) {
                    adLoading = false
                }
            }
            AdAppManager.loadAd("1.386.4.2",
                count, true, loadStrategy)
            // Blocks further loads until onSuccess or onFailure clears it.
            adLoading = true
        }
    }

    /**
     *  更新频道卡片
     */
    fun updateChannelCard(goodsList: MutableList<Channel>, success: Boolean) {
        // goodsList is filtered in place, and the names of the channels that remain are collected,
        // in order, as the card titles.
        val nameList = mutableListOf<String>()

        // Drops channels without a name, without an id or switched off, and drops the shopping
        // channel when success is false, which also clears AdAppManager.goodsList. A null switch
        // keeps the channel. For example, channels a, b and shopping with success false leave only
        // a and b.
        goodsList.removeIf remove@{
            return@remove when {
                it.name.isNullOrEmpty() -> {
                    Log.i("BranchMaskViewModel", "remove channel: ${it.name}")
                    true
                }
                it.id.isNullOrEmpty() || it.switch == false -> {
                    Log.i("BranchMaskViewModel", "remove channel: ${it.name}")
                    true
                }
                "shopping" == it.id && !success -> {
                    AdAppManager.goodsList = emptyList()
                    true
                }
                else -> {
                    nameList.add(it.name)
                    false
                }
            }
        }
        // With nothing left, the news card is removed if it is listed.
        if (goodsList.isNullOrEmpty() || nameList.isNullOrEmpty()) {
            val indexOf = adapter.data.indexOf(newsCardItem)
            if (indexOf >= 0) {
                adapter.remove(indexOf)
            }
            return
        }
        // The card is appended at the end rather than sorted; then its data and titles are
        // replaced and its position notified.
        if (!adapter.data.contains(newsCardItem)) {
            this.addItem(newsCardItem)
        }
        newsCardItem.data = goodsList
        newsCardItem.titles = nameList
        adapter.notifyItemChanged(adapter.getItemPosition(newsCardItem))
    }

    /**
     * 根据【类型】寻找index  非绝对index，和headerLayout有关
     */
    fun findItemIndexByType(type: Int): Int {
        // Linear scan over adapter.data comparing the type field, not itemType; a null type never
        // matches.
        for (i: Int in adapter.data.indices) {
            if (adapter.data[i].type?.equals(type) == true) {
                return i
            }
        }
        return -1
    }

    fun handleRecommendAd(
        adList: List<AppInfo>, adPosition: AdAppManager.IconAdPosition?,
        count: Int, setTag: Boolean,
    ) {
        Logger.d("BranchMaskViewModel", "handleRecommendAd")
        // There must be more cached local apps than count. With 5 cached apps and count 5 nothing
        // happens, which also keeps the subList bounds below non-negative.
        if (recommendCache.size - count <= 0) {
            return
        }
        if (adList.isEmpty()) {
            return
        }
        // Works on a copy of recommendCache, so the cache itself stays ad-free.
        val list: MutableList<AppInfo> = ArrayList(recommendCache)
        var totalLocalList: MutableList<AppInfo> = list
        // adCount is the smaller of the two; for example, 3 ads with count 5 gives 3.
        val adCount = if (adList.size > count) count else adList.size
        if (CloudConfig.getAdStyle() == 0 || CloudConfig.getAdStyle() == 1) {
            // Slot placement applies only when there are at least as many ads as configured slots;
            // otherwise ads replace the tail of the list.
            if (adPosition?.ad_position != null && adCount >= adPosition.ad_position!!.size) {
                var index = 0
                adPosition.ad_position?.let {
                    if (it.size > 1) {
                        // Arrays.sort sorts the shared ad_position array in place. Slots are
                        // filled in ascending order, so each later slot index already counts the
                        // ads inserted before it.
                        Arrays.sort(it)
                    }
                }
                // With 10 cached apps and slots [1, 4], ads A and B give l0, A, l1, l2, B, l3 and
                // so on. Slots outside 0 until list.size are skipped and use up no ad.
                adPosition.ad_position?.forEach { adPos ->
                    if (adPos < list.size && adPos >= 0) {
                        //把广告插入到配置的位置
                        list.add(adPos, adList[index])
                        index += 1
                    }
                }
                // Trimming by the number of inserted ads keeps the total at the cache size and
                // drops the last local apps; 10 apps plus 2 ads keep the first 10 of 12.
                totalLocalList = list.subList(0, list.size - index)
            } else {
                // subList is a view of list, so addAll puts the ads right after the kept local
                // apps. For example, 10 apps and 3 ads give the first 7 apps followed by the 3
                // ads.
                totalLocalList = list.subList(0, list.size - adCount)
                totalLocalList.addAll(adList.subList(0, adCount))
            }
        } else {
            // Ad styles other than 0 and 1 always use this tail replacement.
            totalLocalList = list.subList(0, list.size - adCount)
            totalLocalList.addAll(adList.subList(0, adCount))
        }
        // recommendList is replaced wholesale before the card is refreshed or the listener is
        // told.
        recommendList.clear()

        recommendList.addAll(totalLocalList)
        refreshRecommendItem()
        // When setTag is true, the pending tag is cleared once the ads are applied; both calls in
        // loadAdItems pass false.
        if (setTag) {
            AdAppManager.pendingTags.remove("1.386.4.12")
        }
    }


    /**
     * 初始化推荐列表，恢复最后一次显示的推荐列表
     */
    private fun loadRecommendItems(delay: Boolean) {
        // Starts from the in-memory current apps, falling back to the last shown ones.
        var apps: List<AppInfo> = LocalAppRecommendManager.lastShownApps
        if (LocalAppRecommendManager.currentApps.isNotEmpty()) {
            apps = LocalAppRecommendManager.currentApps
        }
        // Recomputes when nothing is available. Once the app list is initialized, it also
        // recomputes when the last update is at least 60 s old or there are no current apps.
        // Because && binds tighter than ||, an uninitialized app list recomputes only when apps is
        // empty.
        if (apps.isEmpty() || AppListManager.getInstance().initialized &&
            (System.currentTimeMillis() - LocalAppRecommendManager.lastUpdateTime >= 60000L
                    || LocalAppRecommendManager.currentApps.isEmpty())
        ) {
            val installedApps = AppListManager.getInstance().getAppList()
            var newApps = ArrayList<AppInfo>(LocalAppRecommendManager.maxShowCount)
            // With no installed apps, newApps stays empty; lastUpdateTime is still set, and the
            // method returns at the empty check below.
            if (!installedApps.isNullOrEmpty()) {
                // 优先取最近一周使用过的应用
                val recentCount = LocalAppRecommendManager.maxShowCount - newApps.size
                val appList = AppListManager.getInstance().getAppList()
                var recentApps: ArrayList<AppInfo>? = null
                if (!appList.isNullOrEmpty() && recentCount > 0) {
                    val candidates = ArrayList(appList)
                    candidates.removeAll(newApps.toSet())
                    val foundApps = ArrayList<AppInfo>()
                    val application = AppHolder.getInstance().application
                    val usageStatsHelper = UsageStatsFactory.create() as UsageStatsHelper
                    val now = System.currentTimeMillis()
                    // Queries usage over the last 7 days, 604800000 ms.
                    val usageStatsList = usageStatsHelper.queryUsageStats(application, now - 604800000L, now)
                    if (usageStatsList != null) {
                        Logger.d("LocalAppRecommendManager",
                            "getRecentUsedApps list size: ${usageStatsList.size}")
                        val latestStats = LinkedHashMap<String, UsageStats>()
                        val current = System.currentTimeMillis()
                        for (stats in usageStatsList) {
                            // Skips null entries, entries whose lastTimeStamp is 7 days old or
                            // more, and excluded packages. For each package only the entry with
                            // the latest lastTimeUsed is kept; a later entry with an equal time
                            // replaces the earlier one.
                            if (stats != null && current - stats.lastTimeStamp < 604800000L
                                && !LocalAppRecommendManager.excludedPackages.contains(stats.packageName)
                            ) {
                                val existing = latestStats[stats.packageName]
                                if (existing != null && existing.lastTimeUsed > stats.lastTimeUsed) {
                                    continue
                                }
                                latestStats[stats.packageName] = stats
                            }
                        }
                        val launchList = ArrayList<UsageStats>()
                        launchList.addAll(latestStats.values)
                        Logger.d("LocalAppRecommendManager", "getRecentUsedApps launchList size: " + launchList.size)
                        // Ordered by UsageStatsComparator. Only packages found in the installed
                        // list are taken, until recentCount apps are found.
                        Collections.sort(launchList, UsageStatsComparator())
                        Logger.d("LocalAppRecommendManager", "appInfoList : " + candidates.size)
                        var added = 0
                        for (stats in launchList) {
                            Logger.d("LocalAppRecommendManager", "stats.packageName : ${stats.packageName}")
                            val app = candidates.firstOrNull { it.pkg == stats.packageName }
                            if (app != null) {
                                foundApps.add(app)
                                added++
                            }
                            // The count is checked after each package, so the loop stops as soon
                            // as recentCount matches are found.
                            if (added == recentCount) {
                                break
                            }
                        }
                        Logger.d("LocalAppRecommendManager", "recentUsedApps size = ${foundApps.size}")
                        recentApps = foundApps
                    }
                }
                if (recentApps != null) {
                    newApps.addAll(recentApps)
                }
                // 不足的部分随机补齐
                val randomCount = LocalAppRecommendManager.maxShowCount - newApps.size
                val allApps = AppListManager.getInstance().getAppList()
                var randomApps: ArrayList<AppInfo>? = null
                if (!allApps.isNullOrEmpty() && randomCount > 0) {
                    val pool = ArrayList(allApps)
                    pool.removeAll(newApps)
                    val picked = ArrayList<AppInfo>(randomCount)
                    val random = Random()
                    for (i in 0 until randomCount) {
                        if (pool.isEmpty()) {
                            break
                        }
                        val app = pool[random.nextInt(pool.size)]
                        pool.remove(app)
                        picked.add(app)
                    }
                    randomApps = picked
                }
                if (randomApps != null) {
                    newApps.addAll(randomApps)
                }
                // Caps the list at maxShowCount entries.
                if (newApps.size > LocalAppRecommendManager.maxShowCount) {
                    newApps = ArrayList(newApps.subList(0, LocalAppRecommendManager.maxShowCount))
                }
                // Stored as the current apps and persisted as the last shown ones, which become
                // the starting point of the next call.
                LocalAppRecommendManager.currentApps = CopyOnWriteArrayList(newApps)
                LocalAppRecommendManager.saveShownApps(newApps)
            }
            apps = newApps
            LocalAppRecommendManager.lastUpdateTime = System.currentTimeMillis()
        }
        if (apps.isEmpty()) {
            return
        }

        // The first non-empty load, detected by an empty recommendList, builds the card list;
        // later loads only update the recommendation and the ads.
        val firstLoad: Boolean = recommendList.isEmpty()
        recommendList.clear()
        recommendList.addAll(apps)
        // Both lists get the same apps; recommendCache stays ad-free for handleRecommendAd.
        recommendCache.clear()
        recommendCache.addAll(apps)
        if (firstLoad) {
            // Only the first load animates the layout.
            recyclerView?.scheduleLayoutAnimation()
            /** 红点提示 **/
            val nlpManager = NLPManager.instance
            // The tip card shows only when the NLP cloud switch is on, its version is positive, it
            // has an application, the card was closed fewer than the configured maximum number of
            // times, and the configured interval has passed since the last close. Even then, it
            // shows only if SMS or a media permission is missing, or not all permissions are
            // granted.
            val needShowRedDot: Boolean
            if (!nlpManager.isCloudEnabled()) {
                Logger.d("qsb.NLPManager", "needTipCard \u4e0d\u5f39\u51fa: \u4e91\u63a7\u5173\u95ed")
                needShowRedDot = false
            } else if (nlpManager.nlpVersion <= 0) {
                Logger.d("qsb.NLPManager", "needTipCard \u4e0d\u5f39\u51fa: NLP unsupport")
                needShowRedDot = false
            } else if (nlpManager.application == null) {
                Logger.d("qsb.NLPManager", "needTipCard \u4e0d\u5f39\u51fa: application is null")
                needShowRedDot = false
            } else {
                val record = PrefsUtils.getInstance().getTipCardRecord()
                val config = NLPManager.getTipConfig()
                if (record.getCloseCount() >= config.getMaxCloseCount()) {
                    Logger.d("qsb.NLPManager",
                        "needTipCard \u4e0d\u5f39\u51fa: \u5173\u95ed\u6b21\u6570\u8d85\u8fc73\u6b21")
                    needShowRedDot = false
                } else if (System.currentTimeMillis() - record.getLastCloseTime() >= config.getIntervalDays() * 86400000L) {
                    val application = nlpManager.application!!
                    // 0 is PackageManager.PERMISSION_GRANTED, so any other result means SMS access
                    // is missing.
                    if (ContextCompat.checkSelfPermission(application, "android.permission.READ_SMS") != 0) {
                        Logger.d("qsb.NLPManager",
                            "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u77ed\u4fe1\u6743\u9650")
                        needShowRedDot = true
                    } else if (!SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_IMAGES")) {
                        Logger.d("qsb.NLPManager",
                            "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
                        needShowRedDot = true
                    } else if (!SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_VIDEO")) {
                        Logger.d("qsb.NLPManager",
                            "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
                        needShowRedDot = true
                    } else if (!SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_AUDIO")) {
                        Logger.d("qsb.NLPManager",
                            "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
                        needShowRedDot = true
                    } else if (nlpManager.isAllPermissionGranted()) {
                        Logger.d("qsb.NLPManager",
                            "needTipCard \u4e0d\u5f39\u51fa:\u6743\u9650\u5df2\u7ecf\u5168\u90e8\u6388\u4e88")
                        needShowRedDot = false
                    } else {
                        Logger.d("qsb.NLPManager", "needTipCard \u5f39\u51fa")
                        needShowRedDot = true
                    }
                } else {
                    Logger.d("qsb.NLPManager",
                        "needTipCard \u4e0d\u5f39\u51fa: \u8ddd\u79bb\u4e0a\u6b21\u5173\u95ed\u65f6\u95f4\u5c0f\u4e8e${config.getIntervalDays()}\u5929")
                    needShowRedDot = false
                }
            }
            if (needShowRedDot) {
                addItem(tipCardItem)
            }



            // Cards are appended in this order: tip, recommend apps, shortcuts, then history
            // through the asynchronous history lookup. The shortcuts switch defaults to false
            // here.
            if (SearchConfig.isHomeRecommendAppsOpen()) {
                addItem(BranchMaskListItem(1))
                // Records the time elapsed since the companion's startTime for each card added.
                AppStartPerfTrcker.addBranch(System.currentTimeMillis()-startTime,"1")
            }
            if (!FeatureGate.isLimited()&&PrefsUtils.getInstance().getBoolean("shortcuts_is_open_or_ont", false)) {
                addItem(BranchMaskListItem(5))
                AppStartPerfTrcker.addBranch(System.currentTimeMillis()-startTime,"2")
            }

            addHistoryCard()


            //加载新闻
            if (!FeatureGate.isLimited()) {
                // The channel request is skipped when the feature gate is limited; its result
                // reaches this view model through ChannelsResultHandler.
                val resultHandler = ChannelsResultHandler(this)
                val application = AppHolder.getInstance().application
                val params = DeviceInfo2.buildParams(application).toMutableMap()
                var status = tiktokStatus
                // A cached status of -1 is resolved from the install state of two packages: 1 if
                // either reports 1, else 0. The result is cached and sent as "1" or "0".
                if (status == -1) {
                    status = if (getInstallState("com.zhiliaoapp.musically") != 1
                        && getInstallState("com.ss.android.ugc.trill") != 1
                    ) {
                        0
                    } else {
                        1
                    }
                }
                tiktokStatus = status
                params["tiktokStatus"] = if (status != 1) "0" else "1"
                // The request is built from the news host, the news API key and secret, device
                // info and the device params. It is then posted asynchronously, and
                // ChannelsResponseCallback handles the response.
                val builder = RequestParams.Builder(TrackConfig.newsHost)
                builder.appKey = NewsApiConfig.appKey
                builder.appSecret = NewsApiConfig.appSecret
                builder.deviceInfo = DeviceInfo.get()
                builder.addParams(params)
                val request = builder.build()
                val callback = ChannelsResponseCallback(resultHandler)
                HttpClient.init()
                val url = request.getUrl()
                HttpClient.service.post(url, request.getParams()).enqueue(callback)
            }
        }
        // delay is passed as showDefault; the plain list is refreshed only on reloads, when the
        // recommend card already exists.
        loadAdItems(delay, !firstLoad)
        if (!FeatureGate.isLimited()) {
            // Hot ads are used only for ad styles 3 and 4. Cached display items are applied at
            // once; otherwise hotAdItem is inserted as it is if not yet listed. A load of up to 5
            // ads starts when delay is true or nothing is cached, and a successful non-empty
            // result refreshes the card.
            if (CloudConfig.getAdStyle() == 3 || CloudConfig.getAdStyle() == 4) {
                val hotList = hotAdLoader.displayList
                val hasItem = hotList.isNotEmpty()
                if (hasItem) {
                    hotAdItem.data = hotList
                    refreshAdItem(hotAdItem)
                } else {
                    if (adapter.data.indexOf(hotAdItem) < 0) {
                        insertItemSorted(hotAdItem)
                    }
                }
                if (delay || !hasItem) {
                    AdAppManager.loadAd("1.386.4.6", 5, false, HotAdLoadListener(hotAdLoader) { success: Boolean ->
                        if (success) {
                            val list = hotAdLoader.displayList
                            if (list.isNotEmpty()) {
                                hotAdItem.data = list
                                refreshAdItem(hotAdItem)
                            }
                        }
                    })
                }
            }
        }

        // Every style except 3 gets the single ad item. Cached ads go through adItemListener when
        // the item is already listed and a listener is set; otherwise the item is refreshed or
        // inserted. A load of one ad starts when delay is true or the cache is empty.
        if (CloudConfig.getAdStyle() != 3) {
            val adCacheList = AdAppManager.adCache["1.386.1.23"]
            val hasItem = adCacheList != null && adCacheList.isNotEmpty()
            if (hasItem && adCacheList != null) {
                ad1Item.data = adCacheList
                if (adapter.data.indexOf(ad1Item) >= 0) {
                    if (adItemListener != null) {
                        adItemListener?.onAdChanged()
                    } else {
                        refreshAdItem(ad1Item)
                    }
                } else {
                    refreshAdItem(ad1Item)
                }
            }
            if (delay || !hasItem) {
                AdAppManager.loadAd("1.386.1.23", 1, false, RecommendAdCallback(this))
            }
        }

    }

    /* 刷新AdItem，不在列表中时按类型插入 */
    private fun refreshAdItem(item: AdListItem) {
        // Whether the item is already listed is decided by indexOf on the reused item instance.
        val index = adapter.data.indexOf(item)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        } else {
            insertItemSorted(item)
        }
    }

    /**
     * 刷新频道卡片 自有广告
     */
    fun refreshChannels(channels: List<Channel>?) {
        // A null or empty channel list removes the news card if it is listed.
        if (channels.isNullOrEmpty()) {
            val indexOf = adapter.data.indexOf(newsCardItem)
            if (indexOf >= 0) {
                adapter.remove(indexOf)
            }
            return
        }
        val channelList = channels.toMutableList()
        // When a shopping channel is present, goods load first and the card waits; either the
        // goods result or the timeout below builds the card.
        val contains = channelList.any { "shopping" == it.id }
        // Timeout path: builds the card from a fresh copy of the channels, because
        // updateChannelCard filters its list in place. Shopping is kept only if goods have reached
        // AdAppManager.goodsList by then.
        val setGoodsRunnable = Runnable {
            Logger.i("BranchMaskViewModel", "time count down complete")
            val hasItem = AdAppManager.goodsList.isNotEmpty()

            updateChannelCard(channelList.toMutableList(), hasItem)
        }
        if (contains) {
            AdAppManager.loadGoods(object : AdAppManager.AdGoodsLoadListener {
                override fun onSuccess(tagId: String, goodsList: List<Doc>) {
                    Logger.d("BranchMaskViewModel", "pre load ad success")
                    AdAppManager.goodsList = goodsList
                    val hasItem = goodsList.isNotEmpty()
                    val handler = DarkModeUtils.mainHandler
                    // Cancels the pending timeout, so it does not build the card a second time.
                    handler.removeCallbacks(setGoodsRunnable)
                    updateChannelCard(channelList, hasItem)
                }

                override fun onFailure(errCode: Int, tagId: String) {
                    Logger.d("BranchMaskViewModel", "pre load ad failed")
                    val handler = DarkModeUtils.mainHandler
                    handler.removeCallbacks(setGoodsRunnable)
                    updateChannelCard(channelList, false)
                }

            })
            val handler = DarkModeUtils.mainHandler
            // The wait comes from the shopping_waiting_time preference, in seconds, with default
            // 2; for example, 3 gives a 3000 ms timeout.
            handler.postDelayed(setGoodsRunnable,
                PrefsUtils.getInstance().getInt("shopping_waiting_time", DEFAULT_WAITING_TIME) * 1000L)
        } else {
            // Without a shopping channel, the card is built at once; success false affects only a
            // shopping channel.
            updateChannelCard(channelList, false)
        }
    }

    /**
     * 更新最近使用/推荐列表
     */
    private fun refreshRecommendItem() {
        Logger.d("BranchMaskViewModel", "refreshRecommendItem")

        // When the recommend card (type 1) is listed and a listener is set, the listener receives
        // recommendList instead of an adapter notification; without the card, nothing is
        // refreshed.
        if (findItemIndexByType(1) != -1) {

            if (recommendListener != null) {
                recommendListener?.onRecommendChanged(recommendList)
                return
            }
        }
        val position = findItemIndexByType(1)

        if (position > -1) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Receives the new recommendList from refreshRecommendItem when set.
     */
    interface RecommendListener {
        fun onRecommendChanged(recommendList: List<AppInfo>)
    }

    /**
     * Called from loadRecommendItems in place of refreshAdItem when the single ad item is already
     * listed.
     */
    interface AdItemListener {
        fun onAdChanged()
    }

    /**
     * Handles the three card switches, read with default true. Turning a switch on inserts the
     * card sorted: the shortcut card only when the feature gate is not limited, the history card
     * only for non-empty history. Turning it off removes the first card of that type, and other
     * keys are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == null) {
            return
        }
        when (key) {

            "shortcuts_is_open_or_ont" -> {
                if (PrefsUtils.getInstance().getBoolean(key, true)) {
                    if(!FeatureGate.isLimited()) insertItemSorted(BranchMaskListItem(5))
                } else {
                    removeItemByType(5)
                }

            }
            "search_history_is_open_or_not" -> {
                if (PrefsUtils.getInstance().getBoolean(key, true)) {
                    addHistoryCard()
                } else {
                    removeItemByType(3)
                }

            }
            "home_recommend_apps_is_open_or_ont" -> {
                if (PrefsUtils.getInstance().getBoolean(key, true)) {
                    insertItemSorted(BranchMaskListItem(1))
                } else {
                    removeItemByType(1)
                }

            }
        }

    }

    /**
     * Removes only the first card whose type matches; with none, nothing changes.
     */
    private fun removeItemByType(type: Int) {
        val item = adapter.data.firstOrNull {
            it.type?.equals(type) == true
        }
        item?.let {
            val removedIndex = adapter.data.indexOf(it)
            adapter.data.remove(it)
            if (removedIndex != -1) {
                adapter.notifyItemRemoved(removedIndex)

            } else {
                adapter.notifyDataSetChanged()

            }

        }
    }

    companion object {

        /**
         * Seconds refreshChannels waits for goods before building the channel card without them.
         */
        private const val DEFAULT_WAITING_TIME = 2

        /**
         * The configured loadAdNum when it is below 5, else 5: a value of 3 gives 3, and 8 gives
         * 5. It is read once, when the companion is initialized.
         */
        @JvmField
        val maxAdNum: Int = if (PrefsUtils.getInstance()
                .getInt(ConfigKeys.of("loadAdNum"), 5) < 5
        ) {
            PrefsUtils.getInstance().getInt(ConfigKeys.of("loadAdNum"),
                5)
        } else {
            5
        }

        /**
         * Base for the elapsed times passed to AppStartPerfTrcker.addBranch.
         */
        @JvmField
        var startTime = 0L
    }
}
