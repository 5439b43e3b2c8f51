/*
 * Shows the zero-state page of global search: a pull-to-refresh list of cards, held as
 * BranchMaskListItem objects in SearchZeroPageListAdapter and ordered by sorting those items.
 * notifyDataChanged rebuilds the list from server containers, onSharedPreferenceChanged adds or
 * drops cards when a switch changes, a flow from the history table keeps the history card current,
 * and fetchChannels leads through refreshChannels to updateNewsCardItem for the news card. The
 * coroutine paths read the database and preferences on Dispatchers.IO in the context's
 * lifecycleScope and switch to Dispatchers.Main before touching the adapter. The context must be a
 * LifecycleOwner, and the adapter and list exist only after onFinishInflate.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDatabaseHolder
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryEntity
import com.mi.selletec.ui.globalsearch.zeroPage.news.ChannelQueryCallback
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsChannelManager
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListener
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter.HistoryClearListener
import selletec.core.ThreadPools
import app.search.ui2.SearchContainerHolder
import app.capability.NLPManager
import app.finder.globalsearch.SearchBarController
import app.brs.BrsApi
import app.brs.RequestBuilder
import app.delegate.FinderAppDelegate
import app.device.DeviceInfo2
import finder.config.SearchConfig
import app.util4.Logger2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Listens for preference changes and for news channel results. It registers as a preference
 * listener in init and unregisters in onDetachedFromWindow.
 */
class SearchZeroPage(context: Context, attrs: AttributeSet) : EasyRefreshLayout(context, attrs),
    SharedPreferences.OnSharedPreferenceChangeListener, NewsListener {
    val TAG: String = "SearchZeroPage"
    var recyclerView: RecyclerView? = null
    var searchBarController: SearchBarController? = null
    @JvmField
    var adapter: SearchZeroPageListAdapter? = null
    private var enabled: Boolean = true
    private var homeMenuPopupWindow: HomeMenuPopupWindow? = null
    /**
     * Set to true by cancelDelayedRefresh and set back to false by refreshChannels right after the
     * delayed news-card task is posted.
     */
    val refreshPending: AtomicBoolean = AtomicBoolean(false)
    private var historyJob: Job? = null
    /**
     * The last news-card runnable that refreshChannels posted. It is kept so that the next call
     * can remove it from the main handler before posting a new one.
     */
    private var pendingNewsCardTask: Runnable? = null

    /**
     * The TikTok news channel that SearchContainerView took out of the news card when TikTok
     * should hide; it puts it back from here when TikTok should show again.
     */
    var cachedTiktokChannel: Channel? = null

    /**
     * Reacts only when this view itself becomes visible, not when an ancestor does, and then
     * requests a layout 200 ms later.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == View.VISIBLE) {
            scheduleDelayedRefresh()
        }
    }

    init {
        // The same delegate check guards the unregister call in onDetachedFromWindow, so both
        // register and unregister happen only when a delegate exists.
        if (SearchConfig.getPrefs().delegate != null) {
            (SearchConfig.getPrefs().delegate as SharedPreferences).registerOnSharedPreferenceChangeListener(
                this
            )
        }
        // The history collector starts only if the history switch is on when the view is built.
        // Turning the switch on later does not start it; onSharedPreferenceChanged adds the card
        // instead.
        if (SearchConfig.getBooleanPref("search_history_is_open_or_not", true)) {
            // The collector runs in the context's scope, so it holds the view weakly. Once the
            // view is gone, each emission is skipped.
            val weakSelf = WeakReference(this)
            // Keep the history card in sync with the history table
            historyJob = (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                // Each emission is the full history list from the DAO, mapped to HistoryEntity
                // items on the main thread.
                HistoryDatabaseHolder.database.historyDao().data.collect { dbHistoryList ->
                    val view = weakSelf.get() ?: return@collect
                    withContext(Dispatchers.Main) {
                        val newHistoryList: MutableList<HistoryEntity> = ArrayList<HistoryEntity>()
                        for (dbHistory in dbHistoryList) {
                            newHistoryList.add(HistoryEntity(dbHistory.keyword))
                        }
                        // The card changes only while the switch is still on and the page is
                        // either not visible or the new list is empty. While the page is visible
                        // and the history is not empty, the emission is dropped and the card keeps
                        // its old rows until a later emission or another path rebuilds it.
                        if (SearchConfig.getBooleanPref(
                                "search_history_is_open_or_not",
                                true
                            ) && (view.visibility != View.VISIBLE || newHistoryList.isEmpty())
                        ) {
                            val adapter3 = view.adapter
                            if (adapter3 != null) {
                                // Finds the first item of type 3, the history card. If none
                                // exists, index stays -1.
                                var index = -1
                                for (i in adapter3.data.indices) {
                                    if (adapter3.data[i].type == 3) {
                                        index = i
                                        break
                                    }
                                }
                                var oldHistoryCard: BranchMaskListItem<FinderEntity>? = null
                                if (index > -1) {
                                    // Type-3 items are created in this file only as
                                    // BranchMaskListItem<FinderEntity>, which this cast relies on.
                                    oldHistoryCard = adapter3.data[index] as BranchMaskListItem<FinderEntity>
                                }
                                if (!newHistoryList.isEmpty()) {
                                    if (oldHistoryCard != null) {
                                        // Updating the same card object in place keeps its
                                        // position, so a single change notification is enough.
                                        oldHistoryCard.data = newHistoryList
                                        adapter3.notifyItemChanged(index)
                                    } else {
                                        val history: BranchMaskListItem<FinderEntity> =
                                            BranchMaskListItem<FinderEntity>(3, newHistoryList)
                                        val itemType = history.itemType
                                        val listAdapter = view.adapter
                                        if (listAdapter != null) {
                                            // Insert after the last item with a lower item type
                                            val previous = listAdapter.data.lastOrNull { it.itemType < itemType }
                                            if (previous != null) {
                                                val insertIndex = listAdapter.data.indexOf(previous) + 1
                                                listAdapter.data.add(insertIndex, history)
                                                listAdapter.notifyItemInserted(insertIndex)
                                                // When the list was empty before the insert, a full
                                                // refresh follows the insert notification.
                                                if (listAdapter.data.size == 1) {
                                                    listAdapter.notifyDataSetChanged()
                                                }
                                            } else {
                                                // With no item of a lower type, the card becomes the
                                                // first row.
                                                listAdapter.data.add(0, history)
                                                listAdapter.notifyItemInserted(0)
                                                if (listAdapter.data.size == 1) {
                                                    listAdapter.notifyDataSetChanged()
                                                }
                                            }
                                        }
                                    }
                                } else if (oldHistoryCard != null) {
                                    // The position is read before removal so notifyItemRemoved
                                    // gets the card's old index. If the card is not found (-1), a
                                    // full refresh is used instead.
                                    val oldIndex = adapter3.data.indexOf(oldHistoryCard)
                                    adapter3.data.remove(oldHistoryCard)
                                    if (oldIndex != -1) {
                                        adapter3.notifyItemRemoved(oldIndex)
                                    } else {
                                        adapter3.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Makes this view the channel manager's holder through a weak reference.
        // onDetachedFromWindow clears it only if it still points at this view, so an older page
        // cannot unset a newer one.
        NewsChannelManager.weakHolder = WeakReference(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // attachToRecyclerView needs a non-null list, so the layout must contain rv_list or the !!
        // below throws.
        recyclerView = findViewById<RecyclerView?>(R.id.rv_list)
        adapter = SearchZeroPageListAdapter(getContext())
        adapter!!.attachToRecyclerView(recyclerView!!)

        setRefreshHeadView(
            LayoutInflater.from(getContext())
                .inflate(R.layout.selletec_ui_branch_pull_to_keyboard_header, null)
        )
        setEnablePullToRefresh(true)
        setFastScrollMode(true)
        // The pull gesture only reports an analytics event; it does not reload any card.
        setOnRefreshListener { EventUtil.reportSearchBarGA("swipe", "home-tab") }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (SearchConfig.getPrefs().delegate != null) {
            (SearchConfig.getPrefs().delegate as SharedPreferences).unregisterOnSharedPreferenceChangeListener(
                this
            )
        }
        val cache: WeakReference<*>? = NewsChannelManager.weakHolder
        if (cache != null) {
            val listener = cache.get()
            if (listener == this) {
                NewsChannelManager.weakHolder = null
            }
        }
        // historyJob is null when the history switch was off in init, so the cancel is guarded.
        if (historyJob != null) {
            historyJob!!.cancel(null)
        }
    }

    /**
     * Each change launches one coroutine. The adapter list is copied on the main thread, and the
     * copy is edited on IO.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        Logger2.d(TAG, "onSharedPreferenceChanged： " + key)
        (getContext() as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // This runs on IO, so the adapter's list is copied on the main thread and only the copy
            // is edited. The adapter sees the result only through the diff on the main thread.
            val updatedItems: ArrayList<BranchMaskListItem<*>> = ArrayList<BranchMaskListItem<*>>()
            withContext(Dispatchers.Main) {
                val currentItems: MutableList<BranchMaskListItem<*>>? = if (adapter != null) adapter!!
                    .data else null
                if (currentItems != null) {
                    updatedItems.addAll(currentItems)
                }
            }

            // With the switch on, every row is read and one type-3 card is appended to the copy.
            // An empty table adds no card. With the switch off, all type-3 items are removed.
            if (key == "search_history_is_open_or_not") {
                if (SearchConfig.getBooleanPref(key, true)) {
                    val historyList = HistoryDatabaseHolder.database.historyDao().getAll()
                    val newHistoryList: MutableList<HistoryEntity> = ArrayList<HistoryEntity>()
                    for (dbHistory in historyList) {
                        newHistoryList.add(HistoryEntity(dbHistory.keyword))
                    }
                    if (!newHistoryList.isEmpty()) {
                        updatedItems.add(BranchMaskListItem<FinderEntity>(3, newHistoryList))
                    }
                } else {
                    removeItemsOfType(this@SearchZeroPage, 3, updatedItems)
                }
            } else if (key == "shortcuts_is_open_or_ont") {
                // With the switch on, an empty type-5 card is appended unless
                // SearchConfig.isPepDevice() is true. With it off, every type-5 item is removed.
                if (SearchConfig.getBooleanPref(key, true)) {
                    if (!SearchConfig.isPepDevice()) {
                        updatedItems.add(BranchMaskListItem<FinderEntity>(5))
                    }
                } else {
                    removeItemsOfType(this@SearchZeroPage, 5, updatedItems)
                }
            } else if (key == "home_recommend_apps_is_open_or_ont") {
                // Turning the recommendation switch on adds no card here. The search bar
                // controller restarts its suggestion load instead, if a controller is held.
                // Turning it off removes the type-1 items.
                if (SearchConfig.getBooleanPref(key, true)) {
                    val provider: SearchBarController? = SearchContainerHolder.getSearchBarController()
                    provider?.restartSuggestionLoad()
                } else {
                    removeItemsOfType(this@SearchZeroPage, 1, updatedItems)
                }
            }

            // Only these three keys rewrite the list. Any other key leaves the adapter as it is.
            if (key == "search_history_is_open_or_not" || key == "shortcuts_is_open_or_ont" || key == "home_recommend_apps_is_open_or_ont") {
                // Uses the items' own ordering, the same one notifyDataChanged sorts by, so the
                // card order matches on both paths.
                updatedItems.sort()

                withContext(Dispatchers.Main) {
                    if (adapter != null) {
                        // The diff is calculated against the adapter's current data, so it must
                        // run before replaceData replaces that data. Moves are detected here.
                        DiffUtil.calculateDiff(ZeroPageDiffCallback(0, updatedItems, adapter!!.data), true)
                            .dispatchUpdatesTo(adapter!!)
                        // replaceData comes after dispatchUpdatesTo because the diff was measured
                        // against the old data.
                        adapter!!.replaceData(updatedItems)
                        scheduleDelayedRefresh()
                    }
                }
            }

            // Both keys post a task, but only switch_service_ai_answer changes the controller. For
            // the other key, the task only logs.
            if (key == "switch_service_ai_answer" || key == "switch_service_image_search") {
                // Apply the changed service switch to the search bar
                ThreadPools.mainExecutor.handler.post {
                    val controller = searchBarController
                    if (controller != null) {
                        Logger2.d("SearchBarController", "updateSearchbarFunction: key = " + key)
                        if (key == "switch_service_ai_answer") {
                            controller.setAiButtonVisible(SearchConfig.isAiAnswerSettingsEnabled())
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新 -----热门服务-----
     *
     * @param titlesList
     */
    fun updateNewsCardItem(titlesList: ArrayList<Channel>, isSwitchChanged: Boolean) {
        // Collects the names of the channels that are kept. A null name becomes an empty string.
        val titles: ArrayList<String> = ArrayList<String>()

        // Edits the caller's list in place. Unless isSwitchChanged is true, every "shopping"
        // channel is dropped. Example: [news, shopping, video] with false gives the list [news,
        // video] and titles ["news", "video"].
        titlesList.removeIf { channel ->
            if (!isSwitchChanged && "shopping" == channel.id) {
                true
            } else {
                titles.add(channel.name.orEmpty())
                false
            }
        }

        //构建新的 热门服务
        val newsCard: NewsCardItem = ZeroPageConstants.defaultNewsCard
        newsCard.data = titlesList
        newsCard.channels = titlesList
        newsCard.titles = titles

        // Each kept channel adds exactly one title, so both checks amount to "at least one channel
        // is left".
        if (!titlesList.isEmpty() && !titles.isEmpty()) {
            if (adapter != null) {
                //先看是否页面上是否已经显示
                if (!adapter!!.data.contains(newsCard)) {
                    //引用不存在，添加一行显示
                    adapter!!.data.add(newsCard)
                    // The card is appended at the end of the list, not at a sorted position.
                    adapter!!.notifyItemInserted(adapter!!.data.size - 1)
                    if (adapter!!.data.size == 1) {
                        adapter!!.notifyDataSetChanged()
                    }
                } else {
                    //已经显示，刷新刚才上面的数据
                    val index =
                        if (adapter!!.data.isNotEmpty()) adapter!!.data.indexOf(
                            newsCard
                        ) else -1
                    // contains was true, so the list is not empty and the index points at the
                    // shown card.
                    adapter!!.notifyItemChanged(index)
                }

                if (!adapter!!.data.isEmpty()) {
                    scheduleDelayedRefresh()
                }
            }
            return
        }
        // No channels left: the shown news card is removed if it is present.
        if (adapter != null) {
            val index = adapter!!.data.indexOf(newsCard)
            if (index >= 0) {
                adapter!!.remove(index)
            }
        }
    }

    /**
     * 更新列表数据
     *
     * @param items
     */
    fun notifyDataChanged(items: List<FinderContainer>) {
        (getContext() as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            //处理更新列表相关逻辑
            var isOpenShortCuts = SearchConfig.getSearchPageStyle() == 3 ||
                    SearchConfig.getSearchPageStyle() == 4
            // channelInfoOpen starts true only when the recommendation switch is off; a type-11
            // container forces it to true. isOpenShortCuts starts true for page styles 3 and 4,
            // and a type-37 container clears it. The empty type-2 card is therefore added only
            // when the server sent no type-37 container.
            var channelInfoOpen =
                !SearchConfig.isHomeRecommendAppsOpen()
            val latestContainers: MutableList<BranchMaskListItem<*>> = ArrayList<BranchMaskListItem<*>>()
            for (item in items) {
                // Container 11 becomes item type 1, 37 becomes type 2, and 35 becomes type 4 only
                // when it has elements. Every other container type is ignored.
                when (item.mContainerType) {
                    11 -> {
                        //处理ContainerType = 11的逻辑
                        latestContainers.add(BranchMaskListItem<FinderEntity>(1, item.mElements))
                        // The app_rec event is reported once per show (lastClickTime is the page-open
                        // time). Setting lastRefreshTime equal to it makes later calls skip it until
                        // the two times differ again.
                        if (ZeroPageConstants.lastRefreshTime != ZeroPageConstants.lastClickTime) {
                            // The elapsed time is measured from the page-open time to this
                            // refresh.
                            val elapsed = System.currentTimeMillis() - ZeroPageConstants.lastClickTime
                            app.tracking.util.AbstractTrackingDecoder.trackNodeTiming(
                                elapsed,
                                "app_rec", "search_b", elapsed, 0
                            )
                            ZeroPageConstants.lastRefreshTime = ZeroPageConstants.lastClickTime
                        }
                        channelInfoOpen = true
                    }

                    37 -> {
                        //处理ContainerType = 37的逻辑
                        latestContainers.add(BranchMaskListItem<FinderEntity>(2, item.mElements))
                        isOpenShortCuts = false
                    }

                    35 -> {
                        val elements = item.mElements
                        if (elements != null && !elements.isEmpty()) {
                            latestContainers.add(BranchMaskListItem<FinderEntity>(4, item.mElements))
                        }
                    }

                    else -> Unit
                }
            }

            // The shortcut, type-2, history and news cards are added only on this path. Example:
            // with the recommendation switch on and no type-11 container, none of them is added.
            if (channelInfoOpen) {
                //处理 快捷入口的逻辑
                if ((SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                        "shortcuts_is_open_or_ont",
                        false
                    )
                ) {
                    if (!SearchConfig.isPepDevice()) {
                        latestContainers.add(BranchMaskListItem<FinderEntity>(5))
                        // The shortcut timing is reported every time the card is added, with no
                        // once-per-show check.
                        val elapsed = System.currentTimeMillis() - ZeroPageConstants.lastClickTime
                        app.tracking.util.AbstractTrackingDecoder.trackNodeTiming(
                            elapsed,
                            "zero_state_shortcuts",
                            "search_b",
                            elapsed,
                            0
                        )
                    }
                }
                if (isOpenShortCuts) {
                    latestContainers.add(BranchMaskListItem<FinderEntity>(2))
                }
                //历史搜索下面加载
                if (SearchConfig.getBooleanPref("search_history_is_open_or_not", true)) {
                    val historyEntities: ArrayList<HistoryEntity> = ArrayList<HistoryEntity>()
                    // Reads the whole history table on the IO thread.
                    for (history in HistoryDatabaseHolder.database.historyDao().getAll()) {
                        historyEntities.add(HistoryEntity(history.keyword))
                    }
                    if (!historyEntities.isEmpty()) {
                        latestContainers.add(BranchMaskListItem<FinderEntity>(3, historyEntities))
                    }
                }

                val newsCard: NewsCardItem = ZeroPageConstants.defaultNewsCard
                // The news card joins only after updateNewsCardItem has filled its data.
                if (!newsCard.data.isNullOrEmpty()) {
                    latestContainers.add(newsCard)
                }
            }

            // The NLP guide card (the mask item) is added whenever NLPManager's tip-card conditions
            // hold, independent of channelInfoOpen.
            if (NLPManager.INSTANCE.shouldShowTipCard()) {
                latestContainers.add(ZeroPageConstants.defaultBranchMask)
            }

            // The first sort orders the fresh cards. If no card is built, the shown list is left
            // untouched.
            Collections.sort(latestContainers)
            //加载数据
            if (latestContainers.size > 0) {
                withContext(Dispatchers.Main) {
                    val listAdapter = adapter
                    if (listAdapter != null) {
                        val oldItems = listAdapter.data
                        // Cards already shown whose type is absent from the new data are kept.
                        // Example: shown types 1 and 3, new types 1 and 2; the type-3 card is
                        // carried over, and after sorting the list is 1, 2, 3.
                        if (oldItems != null && !oldItems.isEmpty() && !latestContainers.isEmpty()) {
                            // Keep the shown cards whose item type is missing from the new data
                            val missingItems: ArrayList<BranchMaskListItem<*>> = ArrayList<BranchMaskListItem<*>>()
                            for (oldItem in oldItems) {
                                if (latestContainers.none { it.itemType == oldItem.itemType }) {
                                    missingItems.add(oldItem)
                                }
                            }
                            if (!missingItems.isEmpty()) {
                                latestContainers.addAll(missingItems)
                            }
                            Collections.sort(latestContainers)
                        }
                        // Moves are not detected on this path, unlike the preference path.
                        // replaceData follows the dispatch so the diff sees the old data.
                        DiffUtil.calculateDiff(ZeroPageDiffCallback(0, latestContainers, listAdapter.data), false)
                            .dispatchUpdatesTo(listAdapter)
                        listAdapter.replaceData(latestContainers)
                        scheduleDelayedRefresh()
                    }
                }
            }
        }
    }

    /**
     * Before onFinishInflate the adapter is null and the listener is dropped without notice.
     */
    fun setTalraRenClickListener(clickListener: () -> Any?) {
        if (adapter != null) {
            adapter!!.talraRenClickListener = clickListener
        }
    }

    fun setHomeMenuPopupWindow(homeMenuPopupWindow: HomeMenuPopupWindow) {
        this.homeMenuPopupWindow = homeMenuPopupWindow
    }

    /**
     * Like the listener setter above, this does nothing while the adapter is null.
     */
    fun setHistoryClearListener(listener: HistoryClearListener) {
        if (adapter != null) {
            adapter!!.historyClearListener = listener
        }
    }

    /**
     * Queries the news channel list, except on PEP devices. The answer reaches
     * ZeroPageCallback.onChannelsLoaded, which refreshes this page's channels.
     */
    fun fetchChannels() {
        Logger2.i(TAG, "prepare to query Channels")
        // When SearchConfig.isPepDevice() is true, nothing is requested and the request time is
        // left as it was.
        if (!SearchConfig.isPepDevice()) {
            ZeroPageConstants.channelRequestTime = System.currentTimeMillis()
            val params =
                (DeviceInfo2.buildParams(FinderAppDelegate.application) as Map<String, String>).toMutableMap()
            // "1" only when isTiktokInstalled returns 1; any other value sends "0".
            params["tiktokStatus"] = if (ZeroPageReporter.isTiktokInstalled() == 1) "1" else "0"
            val builder = RequestBuilder(BrsApi.channelListUrl)
            builder.appKey = "YOUR_APP_KEY"
            builder.aesKey = "YOUR_AES_KEY"
            builder.putParams(params)
            val request = builder.build()
            // The API service is initialized before apiService is used to send the request.
            BrsApi.ensureInitialized()
            // The signed URL and headers come from the built request. The response goes through
            // ChannelQueryCallback to a ZeroPageCallback that holds this view.
            BrsApi.apiService.get(request.buildSignedUrl(), request.headers)
                .enqueue(ChannelQueryCallback(ZeroPageCallback(this, 2)))
        }
    }

    override fun refreshChannels(channelInfos: List<Channel>?) {
        // A null or empty channel list, or a missing adapter, changes nothing.
        if (channelInfos != null && !channelInfos.isEmpty()) {
            if (adapter == null) {
                return
            }
            Logger2.i(
                TAG,
                "refresh Channels, size is: " + channelInfos.size
            )
            var isAddAD = false
            // The copy is filtered by updateNewsCardItem's removeIf, so the caller's list stays
            // unchanged.
            val channelList: ArrayList<Channel> = ArrayList<Channel>(channelInfos)
            // A single "shopping" channel is enough to take the ad path.
            for (c in channelList) {
                if ("shopping" == c.id) {
                    isAddAD = true
                }
                if ("game" == c.id) {
                }
            }
            // The one runnable serves the ad callback, the timeout post and the next cancel, all
            // tied to the same copied list.
            val deferredUiTask = Runnable { updateNewsCardItem(channelList, false) }
            if (isAddAD) {
                // Marks a refresh as pending and removes the previously posted runnable from the
                // main handler before the new one is posted.
                cancelDelayedRefresh(this, pendingNewsCardTask ?: deferredUiTask)
                // Stored after the cancel so that the next call removes this task rather than
                // itself.
                pendingNewsCardTask = deferredUiTask
                // The number of goods asked for comes from s_shopping_num, with a default of 10.
                val shoppingMaxCount =
                    (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_shopping_num", 10)
                // The ad listener gets the same channel list and the same deferred task.
                val callback = PreloadAdListener(this, channelList as ArrayList<Any>, deferredUiTask)
                AdGoodsLoader.loadGoodsInternal(
                    "1.386.1.24",
                    shoppingMaxCount,
                    SearchConfig.getTestCode(),
                    callback
                )
                // The wait is shopping_waiting_time seconds, with a default of 2. Example: 2 gives
                // 2000 ms and 3 gives 3000 ms before the news card is built.
                ThreadPools.mainExecutor.handler.postDelayed(
                    deferredUiTask,
                    (SearchConfig.getPrefs().delegate as SharedPreferences)
                        .getInt("shopping_waiting_time", 2)
                        .toLong() * 1000
                )
                // The flag raised by cancelDelayedRefresh is lowered here, so it stays true only
                // within this block.
                refreshPending.set(false)
            } else {
                // Without a shopping channel, the news card is built at once and the shopping
                // filter is applied.
                updateNewsCardItem(channelList, false)
            }
        }
    }

    /**
     * Does nothing before onFinishInflate. Each call posts its own layout request through the
     * list's handler.
     */
    fun scheduleDelayedRefresh() {
        if (recyclerView != null) {
            recyclerView!!.postDelayed({ this@SearchZeroPage.requestLayout() }, 200)
        }
    }

    /**
     * The top padding under the search bar's blur, as on the result pages: with a padding, content
     * scrolls under the padded area; with 0 it is clipped. Does nothing before onFinishInflate.
     */
    fun setTopBlurPadding(padding: Int) {
        val list = recyclerView ?: return
        list.setPadding(list.paddingLeft, padding, list.paddingRight, list.paddingBottom)
        list.clipToPadding = padding == 0
    }

    companion object {
        const val ZERO_VALUE = 0

        /**
         * Works only on the given list, never on the adapter. Every item of the type is removed.
         */
        fun removeItemsOfType(
            userSearchHistoryList: SearchZeroPage,
            itemType: Int,
            newsItems: ArrayList<BranchMaskListItem<*>>
        ) {
            if (newsItems.isEmpty()) return
            newsItems.removeIf { item -> item.itemType == itemType }
        }

        /**
         * The flag is raised before removeCallbacks, which drops every pending post of that
         * runnable object from the main handler.
         */
        fun cancelDelayedRefresh(view: SearchZeroPage, runnable: Runnable) {
            view.refreshPending.set(true)
            ThreadPools.mainExecutor.handler.removeCallbacks(runnable)
        }
    }
}
