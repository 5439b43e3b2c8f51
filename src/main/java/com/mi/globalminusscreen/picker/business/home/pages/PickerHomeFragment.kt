/*
 * Shows the picker's home list as a fragment and drives its loading. onViewCreated finds the
 * views, wraps a PickerHomeAdapter in a HeaderFooterAdapter on a vertical RecyclerView, registers
 * the scroll and count-limit listeners, and loads page 1. loadData runs a LocalHomeDataTask on
 * TaskExecutor, and its callback posts results through the PickerViewModel. They come back as
 * messages to onViewModelMessage: success goes to updateAdapter, failure to the empty view. On a
 * refresh, updateAdapter rewrites the template list before handing it over, inserting type 6, type
 * 7 and type 31 templates under remote-config and channel conditions; later pages are appended.
 * loadType, isLastPage and the viewReady/pendingSearch pair are the state shared across these
 * paths, and the open hooks let subclasses change what is queried and shown.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import app.dispatch2.ParamActionTask
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.emoji2.text.MultiBackgroundTask
import androidx.recyclerview.widget.LinearLayoutManager
import app.icon2.DalveLinHelper
import app.picker2.PickerActionListener
import app.util5.GenericWrapper
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.mi.selletec.ui.globalsearch.zeroPage.history.ZeroPageTabController
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BasicMVVMFragment
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.scroll.PickerBaseAdapterScrollListener
import com.mi.globalminusscreen.picker.bean.PagingLiveDataResult
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.viewmodel.PickerViewModel
import com.mi.globalminusscreen.picker.feature.anim.PickerListScrollListener
import com.mi.globalminusscreen.picker.feature.anim.PickerItemAnimListener
import com.mi.globalminusscreen.picker.feature.anim.PickerListAnimation
import com.mi.globalminusscreen.picker.repository.cache.LocalHomeDataTask
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.views.recycler.PickerCompatRecyclerView
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.config2.RemoteConfigManager
import app.countlimit.CountLimitStrategy
import app.picker.holder.HeaderFooterAdapter
import ui.style.AppResources
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import miuix.androidbasewidget.widget.ProgressBar
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.springback.view.SpringBackLayout
import app.picker4.PickerNavigator
import app.utils.CommonUtils
import picker.home.adapter.PickerHomeAdapter
import picker.viewholder.PickerViewHolder
import app.dependency.TaskRunnable2
import search.WidgetSearchTarget
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import app.status.StatusCode
import app.util4.TimeUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import viewholder.AnimItemViewHolder

/**
 * Open base for the tab pages; subclasses change the query and the inserts only through the open
 * hooks below, since the lifecycle and message handlers are final.
 */
@ContentView(R.layout.picker_pa_home_list_view)
open class PickerHomeFragment : BasicMVVMFragment<PickerViewModel>(),
    View.OnClickListener,
    PickerActionListener {
    /**
     * Wraps adapter and is the adapter actually set on recyclerView, so every list change in this
     * class is notified through it rather than through the inner adapter.
     */
    @JvmField
    var headerAdapter: HeaderFooterAdapter? = null

    @JvmField
    var statusCode: StatusCode? = null

    // 动画
    @JvmField
    var anim: PickerListAnimation? = null

    // Scroll Listener
    @JvmField
    var scrollListener: PickerHomeScrollListener? = null

    /**
     * Built lazily by isRapidClick on the first click, then shared by every view that routes
     * clicks to onClick.
     */
    @JvmField
    var rapidClickGuard: GenericWrapper? = null

    /**
     * Registered with CountLimitStrategy in onViewCreated; an older instance is removed first
     * there, and the current one is removed in onDestroy.
     */
    @JvmField
    var countLimitCallback: CountLimitCallback? = null

    // 视图未就绪时暂存的跳转目标
    @JvmField
    var pendingSearch: WidgetSearchTarget? = null

    // 刷新(1) or 加载更多
    @JvmField
    var loadType = 0

    /**
     * Assigned in onViewCreated; most methods dereference it with !!, so they must not run before
     * the view exists.
     */
    @JvmField
    var recyclerView: PickerCompatRecyclerView? = null

    /**
     * Visible only in the CMD_SHOW_LOAD state of setStateVisibility, that is while the first page
     * loads.
     */
    @JvmField
    var contentContainer: FrameLayout? = null

    // 加载进度
    @JvmField
    var progressBar: ProgressBar? = null

    // 空数据展示页面
    @JvmField
    var emptyContainer: FrameLayout? = null

    // retry
    @JvmField
    var retryButton: Button? = null

    /**
     * Hidden in every state setStateVisibility knows; its clicks reach onClick, which handles no
     * id for it and only logs.
     */
    @JvmField
    var hintView: TextView? = null

    /**
     * Visible while more pages load and while content is shown; hidden for the first load and the
     * empty states.
     */
    @JvmField
    var springBackLayout: SpringBackLayout? = null

    /**
     * Set by onTabSelected and read for search and detail launches; the adapter gets only the
     * value it held when onViewCreated built it. Distinct from getTabIndex(), which loadData
     * sends.
     */
    @JvmField
    var tabIndex = 0

    // 普通Adapter
    @JvmField
    var adapter: PickerHomeAdapter? = null

    /**
     * Only read here, as the refresh flag passed to PickerNavigator.startSearch.
     */
    @Volatile
    @JvmField
    var forceRefresh = false

    /**
     * Decides in onIntentReceived whether a deep-link target is handled at once or kept in
     * pendingSearch.
     */
    @JvmField
    var viewReady = false

    @JvmField
    var initialPosition = 0

    @JvmField
    var unusedPageFlag = 1

    /**
     * -1 means no padding is waiting. onPageChanged(120) before the view exists stores 120 here,
     * and onViewCreated applies it once the adapter is set.
     */
    @JvmField
    var bottomPadding = -1

    /**
     * Reset to false before each page-1 load and set true by MSG_REQUEST_FEATURE_NO_MORE; loadData
     * only logs it.
     */
    @JvmField
    var isLastPage = false

    // Paging offsets: the request position less mFetchRightVisiblePos (PickerHomeScrollListener),
    // and the offset a reached count limit resets (CountLimitCallback). Nothing sets other values.
    @JvmField
    var mFetchRightVisiblePos = 0

    @JvmField
    var pendingOffset = 0

    /**
     * PickerViewModel is the type every cast of viewModel in this class expects.
     */
    final override fun getViewModelClass(): Class<*> {
        return PickerViewModel::class.java
    }

    /**
     * Dispatches what the view model posts through postToView; codes other than the five handled
     * here are ignored.
     */
    final override fun onViewModelMessage(
        what: Int,
        msg: Any?,
    ) {
        when (what) {
            // Shows a fixed skin-failure tip; nothing in this class posts this code.
            MSG_REQUEST_TOAST -> CommonUtils.showToast(PAApplication.instance, R.string.picker_skin_enter_failed_tips)

            MSG_REQUEST_FAIL -> {
                // The callback's isEmpty is not used: an offline device gets the no-network state,
                // any other failure the no-data state, and both show the empty view. Needs an
                // attached context.
                if (!CommonUtils.isNetworkConnected(context!!.applicationContext)) setStateVisibility(
                    CMD_SHOW_LOAD_NOT_NETWORK
                ) else setStateVisibility(CMD_SHOW_LOAD_NO_DATE)
                // Success and failure both release a pending load on the host, so that release
                // does not wait for a specific result.
                flushPendingLoad()
            }

            MSG_REQUEST_SUCCESS -> {
                updateAdapter(msg)
                flushPendingLoad()
            }

            // Recomputes the padding from the bottom_tab_height dimension; nothing in this class
            // posts this code.
            MSG_REQUEST_LIST_MOVE -> updateHomeContentMargin(recyclerView)

            MSG_REQUEST_FEATURE_NO_MORE -> {
                isLastPage = true
                // The last page still shows the list, so the list-content state is reapplied here.
                setStateVisibility(CMD_SHOW_LIST_CONTENT)
            }
        }
    }

    /**
     * Appends a later page to the adapter's templates; when either adapter is missing the page is
     * dropped without notice.
     */
    open fun updateHomeList(tabList: List<*>?) {
        if (adapter != null && headerAdapter != null) {
            adapter!!.appendTemplates(tabList as List<PickerStreamTemplate?>?)
            headerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Runs only under PickerHomeActivity. The flag is cleared before posting, so one set flag
     * yields one delayed task, posted after 1000 ms.
     */
    fun flushPendingLoad() {
        if (getActivity() is PickerHomeActivity) {
            val homeActivity = getActivity() as PickerHomeActivity
            if (homeActivity.pendingFlag) {
                homeActivity.pendingFlag = false
                TaskExecutor.postDelayed(MultiBackgroundTask(1), 1000L)
            }
        }
    }

    // Hook for subclasses, called when the empty view is shown
    open fun onEmptyState() {
    }

    /**
     * Identity by default; updateAdapter passes both refreshed and appended pages through it
     * before they reach the adapter.
     */
    open fun transformList(list: List<PickerStreamTemplate?>?): List<PickerStreamTemplate?>? {
        return list
    }

    /**
     * These defaults are what loadData sends when a subclass overrides nothing: an empty exclude
     * id, empty tags, source type 1, style -1, tab -1 and an empty swipe group id.
     */
    open fun getExcludeImplId(): String? {
        return ""
    }

    open fun getTags(): ArrayList<*>? {
        val tags = ArrayList<String?>()
        return tags
    }

    /**
     * Besides the query, source type 1 is required by all three list inserts in updateAdapter.
     */
    open fun getLoadSourceType(): Int {
        return 1
    }

    open fun getStyleId(): Int {
        return -1
    }

    open fun swipeCardGroupId(): String? {
        return ""
    }

    /**
     * Returns -1 by default, not the tabIndex field; loadData sends this value as the tab.
     */
    open fun getTabIndex(): Int {
        return -1
    }

    /**
     * Returns true when the click should be handled.
     */
    fun isRapidClick(v: View): Boolean {
        // Lazy creation means the first click on any view also sets up the guard that every later
        // click is checked against.
        if (rapidClickGuard == null) {
            rapidClickGuard = GenericWrapper(18)
        }
        return rapidClickGuard!!.isRapidClick(v)
    }

    /**
     * Only future reads see the new index; the adapter built in onViewCreated keeps the index it
     * was given.
     */
    final override fun onTabSelected(selectId: Int) {
        this.tabIndex = selectId
    }

    /**
     * Gate for the type 6 insert in updateAdapter; remote config and source type still apply when
     * it is true.
     */
    open fun shouldShowAndroidWidget(): Boolean {
        return true
    }

    /**
     * Gate for the type 7 insert in updateAdapter, checked before the channel and banner
     * conditions.
     */
    open fun shouldShowDalveLin(): Boolean {
        return true
    }

    /**
     * Gate for the type 31 title insert in updateAdapter.
     */
    open fun shouldShowSearchTitle(): Boolean {
        return true
    }

    /**
     * Forwards to the adapter's onMaMlInstalled; before onViewCreated builds the adapter the event
     * is dropped.
     */
    final override fun onItemChanged(
        pickerDataId: String?,
        str: String?,
    ) {
        val listAdapter = this.adapter
        if (listAdapter != null) {
            listAdapter.onMaMlInstalled(pickerDataId, str)
        }
    }

    /**
     * Animation also needs an advanced- or standard-grade device, so returning true does not by
     * itself create it.
     */
    open fun shouldInitAnim(): Boolean {
        return true
    }

    /**
     * Negative modes are ignored. Before the view exists the value is kept in bottomPadding, so it
     * is not lost when it arrives early.
     */
    final override fun onPageChanged(pageMode: Int) {
        if (pageMode < 0) {
            return
        }
        if (recyclerView == null) {
            bottomPadding = pageMode
            return
        }
        updateHomeContentMargin(pageMode)
    }

    /** Whether this tab shows the count-limit status header (CountLimitCallback reads it). */
    open val isTabSelectable: Boolean
        get() = true

    /**
     * Resolves a deep-link target to a list position and scrolls to it, or opens the detail page
     * when nothing matches.
     */
    fun handlePendingNavigation(target: WidgetSearchTarget) {
        val hostActivity = if (getActivity() is PickerActivity<*>) getActivity() as PickerActivity<*> else null
        // Hosts of this type never navigate from a target, whether or not it would match.
        if (hostActivity is ReplaceMamlWidgetActivity) {
            // 如果是Maml来源的
            return
        }
        // With no adapter or an empty target nothing happens, and no detail page opens either.
        if (adapter == null || target.isEmpty()) {
            return
        }
        // The adapter's template list must be non-null here, or the !! throws.
        val templates = adapter!!.templates!!
        var position = -1

        // 优先尝试精准匹配实现唯一标识码 (implUniqueCode)
        codeSearch@ for (item in templates) {
            val template = item as PickerStreamTemplate
            val generalItems = template.generalItems ?: continue
            for (generalItem in generalItems) {
                val code = target.implUniqueCode
                if (code != null && code.equals(generalItem.implUniqueCode, ignoreCase = true)) {
                    position = templates.indexOf(template)
                    break@codeSearch
                }
            }
        }

        // 兜底：如果 Code 没找到，再尝试用小部件 Provider 名称或标题匹配
        if (position < 0) {
            // Second pass, only when no code matched. A widget item matches on equal provider
            // name, a case-sensitive substring of the provider name, or a case-insensitive title;
            // for example a name "Clock" matches provider "a.b.ClockProvider". A MaMl item matches
            // on title alone.
            nameSearch@ for (item in templates) {
                val template = item as PickerStreamTemplate
                val generalItems = template.generalItems ?: continue
                for (generalItem in generalItems) {
                    val appWidgetInfo = generalItem.appWidgetInfo
                    if (appWidgetInfo != null) {
                        val widgetName = target.widgetName
                        val matched = if (widgetName.isNullOrEmpty()) {
                            false
                        } else {
                            val providerName = appWidgetInfo.widgetProviderName
                            providerName == widgetName ||
                                (providerName != null && providerName.contains(widgetName, false)) ||
                                widgetName.equals(appWidgetInfo.widgetTitle, ignoreCase = true)
                        }
                        if (matched) {
                            position = templates.indexOf(template)
                            break@nameSearch
                        }
                    }

                    val maMlWidgetInfo = generalItem.maMlWidgetInfo
                    if (maMlWidgetInfo != null) {
                        // 保底的就只有名称了
                        val widgetName = target.widgetName
                        if (widgetName != null && widgetName.equals(maMlWidgetInfo.mamlTitle, ignoreCase = true)) {
                            position = templates.indexOf(template)
                            break@nameSearch
                        }
                    }
                }
            }
        }

        // No template matched, so the detail page opens with the name and code; null or empty
        // values are sent as empty strings.
        if (position < 0) {
            val currentContext = context
            if (currentContext != null && !target.isEmpty()) {
                PickerDetailActivity.startPickerDetailForWidget(
                    currentContext,
                    PickerDetailActivity::class.java,
                    if (TextUtils.isEmpty(target.widgetName)) "" else target.widgetName!!,
                    if (TextUtils.isEmpty(target.implUniqueCode)) "" else target.implUniqueCode!!,
                    null,
                    null,
                    0,
                    5,
                    this.tabIndex,
                    true,
                    18
                )
            }
        } else {
            // 确保执行滚动的代码能进入渲染队列
            recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(
                ScrollToPositionListener(this, position)
            )
            // The layout listener is registered before the scroll request, so the layout pass
            // caused by the scroll reaches it.
            recyclerView!!.scrollToPosition(position)
        }
    }

    /**
     * Maps a CMD_ code to the visibility of the five state views; unknown codes change nothing.
     * All five views must already be found, or the !! throws.
     */
    fun setStateVisibility(what: Int) {
        when (what) {
            CMD_SHOW_LOAD -> {
                contentContainer!!.visibility = View.VISIBLE
                progressBar!!.visibility = View.GONE
                springBackLayout!!.visibility = View.GONE
                emptyContainer!!.visibility = View.GONE
                hintView!!.visibility = View.GONE
            }

            CMD_SHOW_LOAD_MORE -> {
                contentContainer!!.visibility = View.GONE
                progressBar!!.visibility = View.VISIBLE
                springBackLayout!!.visibility = View.VISIBLE
                emptyContainer!!.visibility = View.GONE
                hintView!!.visibility = View.GONE
            }

            CMD_SHOW_LIST_CONTENT -> {
                contentContainer!!.visibility = View.GONE
                progressBar!!.visibility = View.GONE
                springBackLayout!!.visibility = View.VISIBLE
                emptyContainer!!.visibility = View.GONE
                hintView!!.visibility = View.GONE
            }

            CMD_SHOW_LOAD_NO_DATE, CMD_SHOW_LOAD_NOT_NETWORK -> {
                contentContainer!!.visibility = View.GONE
                progressBar!!.visibility = View.GONE
                springBackLayout!!.visibility = View.GONE
                emptyContainer!!.visibility = View.VISIBLE
                hintView!!.visibility = View.GONE
                // Only the two empty states reach the subclass hook, after the empty view is made
                // visible.
                onEmptyState()
            }
        }
    }

    /**
     * onViewCreated calls this after setting REFRESH and clearing isLastPage; subclasses may start
     * a different first load.
     */
    open fun loadFirstPage() {
        loadData(1)
    }

    /**
     * Does not reload: it only asks the scroll listener to check the items currently visible.
     */
    override fun onRefresh() {
        val listener: PickerBaseAdapterScrollListener? = this.scrollListener
        if (listener != null) {
            val recycler = recyclerView
            if (recycler != null) {
                listener.checkVisibleItems(recycler)
            }
        }
    }

    /**
     * Needs a view model and a PickerActivity host. Each hook is read once per call, and the load
     * runs as a LocalHomeDataTask; results return only through the view model's messages.
     */
    open fun loadData(pageIndex: Int) {
        if (viewModel != null) {
            // On the third-party home an offline device goes straight to the no-network state and
            // no task is queued.
            if (pickerActivity is PickerHomeThirdPartyActivity && !CommonUtils.isNetworkConnected(context)) {
                setStateVisibility(CMD_SHOW_LOAD_NOT_NETWORK)
                return
            }

            // Page 1 shows contentContainer alone; later pages keep the list visible and add the
            // progress bar.
            setStateVisibility(if (pageIndex == 1) CMD_SHOW_LOAD else CMD_SHOW_LOAD_MORE)

            val p = viewModel as PickerViewModel
            val channel = pickerActivity!!.mSessionFrom
            val listLastPage = isLastPage
            val sourceType = getLoadSourceType()
            val dataStyle = getStyleId()
            val tabId = getTabIndex()
            val swipeCardGroupId = swipeCardGroupId()
            val tags = getTags()
            val excludeImplId: String? = getExcludeImplId()

            Logger2.d("Picker-ViewModel", "load index:$pageIndex , tab:$tabId , source:$sourceType")
            val dataManager = PickerDataManager.getInstance()
            val callback = object : PickerDataManager.OnHomeDataLoadListener {
                override fun onLoaded(data: List<*>?) {
                    // An empty page is the end of the list.
                    postPagingResult(PagingLiveDataResult(data.isNullOrEmpty(), data))
                }

                override fun onLoadFailed(isEmpty: Boolean) {
                    // isEmpty rides along as the message payload, but onViewModelMessage decides
                    // the failure state from connectivity instead.
                    p.postToView(MSG_REQUEST_FAIL, isEmpty)
                }
            }
            // Built only in debug builds, so the time formatting costs nothing otherwise.
            if (Logger2.isDebug()) {
                Logger2.d(
                    "PickerDataManager",
                    "channel=" + channel + ", source=" + sourceType + ", queryHomeData: isForceQuery " +
                        dataManager.loaded + ", lastQueryTime is " +
                        TimeUtils.formatTime(dataManager.lastRequestTime, "yyyy/MM/dd HH:mm:ss") +
                        ", currentTime is " + TimeUtils.formatTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")
                )
                Logger2.d(
                    "PickerDataManager",
                    "queryHomeData  , channel : " + channel + " , index : " + pageIndex +
                        " , isLastPage : " + listLastPage + " , source : " + sourceType +
                        " , style : " + dataStyle + " , tags : " + tags +
                        " , excludeImplId : " + excludeImplId + " , tab : " + tabId +
                        " , tags : " + tags + " , swipeCardGroupId : " + swipeCardGroupId +
                        " , channel : " + channel
                )
            }
            TaskExecutor.executeLoad(
                LocalHomeDataTask(
                    dataManager,
                    pageIndex,
                    sourceType,
                    channel,
                    tabId,
                    callback,
                    dataStyle,
                    swipeCardGroupId,
                    tags,
                    excludeImplId
                )
            )
        }
    }

    /**
     * Hands a loaded page to the view model, which posts it back as MSG_REQUEST_SUCCESS; a page
     * that ends the list also posts MSG_REQUEST_FEATURE_NO_MORE, so no further page is requested.
     */
    fun postPagingResult(result: PagingLiveDataResult<*>) {
        // The view model routes both posts back to onViewModelMessage of this fragment.
        val p = viewModel as PickerViewModel
        p.postToView(MSG_REQUEST_SUCCESS, result)
        // The page is posted before the end marker, so the data message precedes the one that sets
        // isLastPage.
        if (result.isTheEnd) {
            p.postToView(MSG_REQUEST_FEATURE_NO_MORE, null)
        }
    }

    /** Whether scrolling near the end requests the next page (PickerHomeScrollListener reads it). */
    open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /*
     * The tab pages' switches and hooks (TabDeskAndroidFragment, TabDeskRecommendFragment,
     * TabCategoryFragment, PickerThirdPartyFragment override them). This list reads none of them:
     * each keeps the value or does nothing that a page without an override has.
     */
    open val isStickyEnabled: Boolean
        get() = true

    open fun isPreloadEnabled(): Boolean = true

    open fun isRecordEnabled(): Boolean = true

    open fun isEmptyViewShown(): Boolean = true

    open fun isHeaderEnabled(): Boolean = true

    open fun isFooterEnabled(): Boolean = true

    open fun isRefreshEnabled(): Boolean = true

    open fun isPositionValid(position: Int): Boolean = true

    open fun onTabStateChanged(state: Int) {
    }

    open fun onPageScrolledState(position: Int, state: Int) {
    }

    open fun onLoadStart() {
    }

    open fun hideBannerView() {
    }

    /**
     * Needs the view created. Returns true only when the bound holder at that adapter position can
     * animate and has been told to play.
     */
    open fun playItemAnim(position: Int): Boolean {
        val holder = recyclerView!!.findViewHolderForAdapterPosition(position)
        // Also returns false when no holder is bound at that position, since null is not an
        // AnimItemViewHolder.
        if (holder !is AnimItemViewHolder) {
            return false
        }
        (holder as AnimItemViewHolder).playAnim()
        return true
    }

    /** Whether the item at position is an ad (ad items of types 22/50 are not exposed); the home list holds no ads. */
    fun isAds(position: Int): Boolean = false

    /** Exposure track of the template at position (TaskRunnable2 kind 11), sent by PickerHomeScrollListener. */
    open fun exposeTemplate(position: Int, templateType: Int) {
        // Stays empty unless the template is type 26 and has at least one non-null undownloaded
        // show item, whose package name is then used.
        var packageName: String? = ""
        if (templateType == 26) {
            val template = adapter!!.getTemplate(position)
            if (template != null) {
                val showItems = template.thirdPartyDetailUnDownloadShowItems
                if (showItems != null && !showItems.isEmpty()) {
                    val info = template.thirdPartyDetailUnDownloadShowItems[0]
                    if (info != null) {
                        packageName = info.packageName
                    }
                }
            }
        }
        // Fetched again for every type and passed as is, so a null template still produces a track
        // task.
        val template = adapter!!.getTemplate(position)
        val channel = pickerActivity!!.mSessionFrom
        // Needs a PickerActivity host, since both the channel and the page type come from it.
        val pageType = pickerActivity!!.getPageType().value
        TaskExecutor.execute(TaskRunnable2(11, channel, template, pageType, packageName))
    }

    /**
     * Does not request data; it only switches the adapter to placeholders and rebinds through the
     * inner adapter.
     */
    final override fun onRetry() {
        val listAdapter = this.adapter
        if (listAdapter != null) {
            // showPlaceholder is set before the notify so the rebind that follows sees it.
            listAdapter.showPlaceholder = true
            this.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Each call makes a new render listener that replaces the previous one on both the animation
     * and its RecyclerView. The layout listener is added only when the scroll listener exists, and
     * a new one is added on every call.
     */
    fun startAnimationCheck(
        isRefresh: Boolean,
        isListLast: Boolean,
    ) {
        val listAnimation = this.anim
        if (listAnimation != null) {
            val renderListener = PickerItemAnimListener(Ref.ObjectRef<List<PickerViewHolder>?>(), listAnimation)
            listAnimation.animHelper = renderListener
            val animRecycler = listAnimation.recyclerView
            if (animRecycler != null) {
                animRecycler.setRenderListener(renderListener)
            }
        }
        if (this.scrollListener != null) {
            val recycler = recyclerView
            if (recycler != null) {
                recycler.viewTreeObserver
                    .addOnGlobalLayoutListener(PickerHomeLayoutListener(this, isRefresh, isListLast))
            }
        }
    }

    /**
     * Reads the target from the intent's data URI; an intent with no data is ignored.
     */
    override fun onIntentReceived(intent: Intent) {
        val widgetPath = intent.data
        if (widgetPath != null) {
            val searchTarget = WidgetSearchTarget()
            try {
                val implUniqueCode = widgetPath.getQueryParameter("implUniqueCode")
                // implUniqueCode wins when present; otherwise widgetId is used. For
                // "?widgetId=abc&widgetName=Clock" the code becomes "abc" and the name "Clock".
                searchTarget.implUniqueCode = if (TextUtils.isEmpty(implUniqueCode)) {
                    widgetPath.getQueryParameter("widgetId")
                } else {
                    implUniqueCode
                }
                searchTarget.widgetName = widgetPath.getQueryParameter("widgetName")
            } catch (throwable: Throwable) {
                // malformed uri: keep whatever was parsed
            }
            // Before the view is ready the target is only stored, and a newer intent overwrites an
            // older stored one.
            if (viewReady) {
                handlePendingNavigation(searchTarget)
            } else {
                pendingSearch = searchTarget
            }
        }
    }

    /**
     * Applies a loaded page. On REFRESH it rebuilds the list with the inserts below and replaces
     * the adapter's templates; otherwise it appends through updateHomeList.
     */
    open fun updateAdapter(msg: Any?) {
        // The state switches to the list before the payload is checked, so an unusable payload
        // still leaves the list showing.
        setStateVisibility(CMD_SHOW_LIST_CONTENT)

        var list: MutableList<Any?>? = null
        var result: PagingLiveDataResult<*>? = null
        try {
            // A payload of another type leaves result null, so a refresh then hands a null list to
            // the adapter.
            if (msg is PagingLiveDataResult<*>) {
                result = msg
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        if (this.loadType == REFRESH) {
            if (result != null) {
                list = transformList(result.data as List<PickerStreamTemplate?>?) as MutableList<Any?>?
            }
            if (this.adapter != null && headerAdapter != null) {
                // Computed before any insert, so the animation check sees whether the server page
                // itself was empty.
                val isEmpty = list == null || list.isEmpty()
                // Tracking runs only on the icon channel, when no privacy flow is needed, and with
                // a non-empty list.
                if ("icon" == pickerActivity!!.mSessionFrom && !PrivacyConsent.needsPrivacyFlow() && !isEmpty) {
                    TrackReporter.trackIconPickerStyle(ArrayList(list!!) as ArrayList<PickerStreamTemplate>)
                }

                // True when any template has type 8, 9, 10, 11, 20, 22 or 30; it is passed with
                // the list to setTemplates.
                var hasStyleTemplate = false
                if (list != null && !list.isEmpty()) {
                    for (item in list) {
                        val templateType = (item as PickerStreamTemplate).templateType
                        if (templateType == 8 || templateType == 9 || templateType == 10 || templateType == 11 ||
                            templateType == 20 || templateType == 22 || templateType == 30
                        ) {
                            hasStyleTemplate = true
                            break
                        }
                    }
                }

                // the first third party entry counts only while its app is not installed and enabled
                var hasThirdPartyEntry = false
                // Only the first type 25 template decides, since the loop breaks there. A missing
                // item or empty package name leaves installed false, which makes
                // hasThirdPartyEntry true.
                if (list != null && !list.isEmpty()) {
                    for (item in list) {
                        val template = item as PickerStreamTemplate
                        if (template.templateType != 25) {
                            continue
                        }
                        val thirdPartyItems = template.thirdPartyItems
                        val packageName = thirdPartyItems?.packageName
                        val installed = if (thirdPartyItems != null && !TextUtils.isEmpty(packageName)) {
                            val application = PAApplication.instance
                            com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(application, packageName) && !com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageEnabled(application, packageName)
                        } else {
                            false
                        }
                        hasThirdPartyEntry = !installed
                        break
                    }
                }
                if (Logger2.isDebug()) {
                    Logger2.d("PickerHomeFragment", "updateAdapter hasThirdPartyEntry = $hasThirdPartyEntry")
                }

                // region   ---- Androidwidget  转换
                if (shouldShowAndroidWidget() && list != null) {
                    val shownConfig = RemoteConfigManager.getInstance()
                    val widgetShown = if (shownConfig.hasRemoteValue("android_widget_shown")) {
                        shownConfig.remoteConfig.getBoolean("android_widget_shown")
                    } else if (RemoteConfigManager.hasLocalValue("android_widget_shown")) {
                        RemoteConfigManager.getLocalBoolean("android_widget_shown")
                    } else {
                        false
                    }
                    // Skipped when a third-party entry was found or the source is not type 1.
                    if (widgetShown && !hasThirdPartyEntry && getLoadSourceType() == 1) {
                        var widgetIndex = 0
                        var topStyleCount = 0
                        // Scans up to the first type 6, or the whole list when there is none
                        // (index -1), counting the type 20, 22 and 30 templates seen on the way.
                        while (true) {
                            if (widgetIndex >= list.size) {
                                widgetIndex = -1
                                break
                            }
                            val templateType = (list[widgetIndex] as PickerStreamTemplate).templateType
                            if (templateType == 20 || templateType == 22 || templateType == 30) {
                                topStyleCount++
                            }
                            if (templateType == 6) {
                                break
                            }
                            widgetIndex++
                        }
                        val positionConfig = RemoteConfigManager.getInstance()
                        val number = if (positionConfig.hasRemoteValue("android_widget_position")) {
                            positionConfig.remoteConfig.getLong("android_widget_position").toInt()
                        } else if (RemoteConfigManager.hasLocalValue("android_widget_position")) {
                            RemoteConfigManager.getLocalLong("android_widget_position").toInt()
                        } else {
                            0
                        }
                        // Config position n of 1 or more maps to index n-1; 0 or a missing value
                        // maps to 1. The top-style count is then added: position 3 with one type
                        // 20 before gives index 3.
                        var marginPosition = if (number >= 1) number - 1 else 1
                        marginPosition += topStyleCount
                        // An existing type 6 already at the target index is left alone. Otherwise
                        // it is removed first and a new one inserted: [A,W,B,C,D] with target 3
                        // becomes [A,B,C,W,D]. An out-of-range index appends.
                        if (widgetIndex != marginPosition) {
                            // 先删除已经存在的模板
                            if (widgetIndex != -1 && (list[widgetIndex] as PickerStreamTemplate).templateType == 6) {
                                list.removeAt(widgetIndex)
                            }
                            val theTemplate = PickerStreamTemplate()
                            theTemplate.templateType = 6
                            if (marginPosition >= 0 && marginPosition <= list.size) {
                                list.add(marginPosition, theTemplate)
                            } else {
                                list.add(theTemplate)
                            }
                        }
                    }
                }
                // endregion

                // region   ---- DalveLin 转换
                if (shouldShowDalveLin() && list != null) {
                    val activity = getActivity()
                    // Only when hosted by MainWidgetCenterActivity launched with picker_channel
                    // "icon", and only for source type 1.
                    if (activity is MainWidgetCenterActivity &&
                        Objects.equals(activity.intent.getStringExtra("picker_channel"), "icon") &&
                        getLoadSourceType() == 1
                    ) {
                        //检查是否要展示Banner
                        val canShowDalveLin = run canShow@{
                            // A switch value of 0, also the default, disables the banner.
                            val switchConfig = RemoteConfigManager.getInstance()
                            val bannerSwitch = if (switchConfig.hasRemoteValue("icon_widgetcenter_banner_switch")) {
                                switchConfig.remoteConfig.getLong("icon_widgetcenter_banner_switch").toInt()
                            } else if (RemoteConfigManager.hasLocalValue("icon_widgetcenter_banner_switch")) {
                                RemoteConfigManager.getLocalLong("icon_widgetcenter_banner_switch").toInt()
                            } else {
                                0
                            }
                            if (bannerSwitch == 0) {
                                Logger2.d("DalveLinHelper", "canShowDalveLin is off")
                                return@canShow false
                            }
                            // After a close click the banner stays hidden while fewer than
                            // cancelDays (default 7) have passed since the recorded cancel time.
                            // Once that has passed, the close flag is cleared and the later checks
                            // apply.
                            if (PrefHelpers.getBoolean("icon_banner_click_for_close")) {
                                Logger2.d("DalveLinHelper", "canShowDalveLin is click for close is true")
                                val cancelConfig = RemoteConfigManager.getInstance()
                                val cancelDays = if (cancelConfig.hasRemoteValue("icon_widgetcenter_banner_cancel")) {
                                    cancelConfig.remoteConfig.getLong("icon_widgetcenter_banner_cancel").toInt()
                                } else if (RemoteConfigManager.hasLocalValue("icon_widgetcenter_banner_cancel")) {
                                    RemoteConfigManager.getLocalLong("icon_widgetcenter_banner_cancel").toInt()
                                } else {
                                    7
                                }
                                val cancelTime = PrefHelpers.getLong("icon_banner_time_for_cancel", 0L)
                                if (cancelTime > 0L && DalveLinHelper.daysSince(cancelTime) < cancelDays) {
                                    Logger2.d("DalveLinHelper", "canShowDalveLin is time for cancel")
                                    return@canShow false
                                }
                                PrefHelpers.putBoolean("icon_banner_click_for_close", false)
                            }
                            // A recorded last click hides the banner once offDays (default 7) or
                            // more days have passed since it.
                            val lastClickTime = PrefHelpers.getLong("icon_banner_time_for_last_click", 0L)
                            if (lastClickTime > 0L) {
                                val days = DalveLinHelper.daysSince(lastClickTime)
                                val offConfig = RemoteConfigManager.getInstance()
                                val offDays = if (offConfig.hasRemoteValue("icon_widgetcenter_banner_off")) {
                                    offConfig.remoteConfig.getLong("icon_widgetcenter_banner_off").toInt()
                                } else if (RemoteConfigManager.hasLocalValue("icon_widgetcenter_banner_off")) {
                                    RemoteConfigManager.getLocalLong("icon_widgetcenter_banner_off").toInt()
                                } else {
                                    7
                                }
                                if (days >= offDays) {
                                    Logger2.d("DalveLinHelper", "canShowDalveLin is too no long impression to show")
                                    return@canShow false
                                }
                            }
                            // Called whenever every check passes, before the list is touched,
                            // including when the banner is already in place.
                            DalveLinHelper.logShow()
                            true
                        }
                        if (canShowDalveLin) {
                            // Same scan as the type 6 insert, but up to the first type 7.
                            var indexDalveLin = 0
                            var topStyleCount = 0
                            while (true) {
                                if (indexDalveLin >= list.size) {
                                    indexDalveLin = -1
                                    break
                                }
                                val templateType = (list[indexDalveLin] as PickerStreamTemplate).templateType
                                if (templateType == 20 || templateType == 22 || templateType == 30) {
                                    topStyleCount++
                                }
                                if (templateType == 7) {
                                    break
                                }
                                indexDalveLin++
                            }
                            val positionConfig = RemoteConfigManager.getInstance()
                            val iconPosition = if (positionConfig.hasRemoteValue("icon_widgetcenter_banner_position")) {
                                positionConfig.remoteConfig.getLong("icon_widgetcenter_banner_position").toInt()
                            } else if (RemoteConfigManager.hasLocalValue("icon_widgetcenter_banner_position")) {
                                RemoteConfigManager.getLocalLong("icon_widgetcenter_banner_position").toInt()
                            } else {
                                3
                            }
                            // Config position n of 1 or more maps to index n-1; 0 or less maps to
                            // 2. The default 3 gives index 2 before the top-style count is added.
                            var marginPosition: Int = if (iconPosition <= 0) 2 else iconPosition - 1
                            marginPosition += topStyleCount
                            // Same move-or-insert rule as for type 6: a type 7 already at the
                            // index stays, and an out-of-range index appends.
                            if (indexDalveLin != marginPosition) {
                                // 先删除已经存在的 Banner Template
                                if (indexDalveLin != -1 &&
                                    (list[indexDalveLin] as PickerStreamTemplate).templateType == 7
                                ) {
                                    list.removeAt(indexDalveLin)
                                }
                                val theTemplate = PickerStreamTemplate()
                                theTemplate.templateType = 7
                                if (marginPosition >= 0 && marginPosition <= list.size) {
                                    list.add(marginPosition, theTemplate)
                                } else {
                                    list.add(theTemplate)
                                }
                            }
                        }
                    }
                }
                //endregion

                // region   ---- 添加 Title
                if (shouldShowSearchTitle() && list != null) {
                    val activity = getActivity()
                    if (activity is MainWidgetCenterActivity &&
                        Objects.equals(activity.intent.getStringExtra("picker_channel"), "icon") &&
                        getLoadSourceType() == 1
                    ) {
                        // Scans until a type 31 or type 20 template (a title exists), the first
                        // type 8 to 11 template (the insert point), or the end (-1).
                        var titleIndex = 0
                        var titleExists = false
                        // 查找列表中是否已存在标题模板
                        while (true) {
                            if (titleIndex >= list.size) {
                                titleIndex = -1
                                break
                            }
                            val templateType = (list[titleIndex] as PickerStreamTemplate).templateType
                            if (templateType == 31 || templateType == 20) {
                                titleExists = true
                                break
                            }
                            if (templateType == 8 || templateType == 9 || templateType == 10 || templateType == 11) {
                                break
                            }
                            titleIndex++
                        }
                        if (!titleExists) {
                            // The title goes just before the first type 8 to 11 template, so [X,
                            // Y, type 9] becomes [X, Y, type 31, type 9]. It is not added when
                            // that template is first or absent.
                            if (titleIndex != -1 && titleIndex != 0) {
                                val theTemplate = PickerStreamTemplate()
                                theTemplate.templateType = 31
                                list.add(titleIndex, theTemplate)
                            } else if (Logger2.isDebug()) {
                                Logger2.d("PickerHomeFragment", " NOT NEED ADD TITLE")
                            }
                        }
                    }
                }
                // endregion

                this.adapter!!.setTemplates(list as List<PickerStreamTemplate?>?, hasStyleTemplate)
                // The inner adapter's templates were replaced, so the wrapping adapter is what
                // gets notified.
                headerAdapter!!.notifyDataSetChanged()
                startAnimationCheck(true, isEmpty)
            } else {
                Logger2.i("PickerHomeFragment", "updateAdapter ,but mListAdapter is null , return")
            }
        } else {
            // For a later page, a null result passes the still-null list, which updateHomeList
            // appends.
            updateHomeList(if (result != null) transformList(result.data as List<PickerStreamTemplate?>?) else list)
        }
    }

    /**
     * Clicks filtered out by the rapid-click guard return before anything, including the log line.
     */
    override fun onClick(v: View) {
        if (!isRapidClick(v)) {
            return
        }
        val id = v.id
        // Retry reloads from page 1 as a refresh, clearing isLastPage so more pages can follow.
        if (id == R.id.picker_network_retry) {
            //刷新重试
            loadType = REFRESH
            isLastPage = false
            loadData(1)
            TrackReporter.trackItemClickCommon()
        } else if (id == com.miui.maml.R.id.icon) {
            // The search icon opens search for the current tabIndex with the forceRefresh flag,
            // then records the click.
            PickerNavigator.startSearch(getActivity(), tabIndex, forceRefresh, false)
            val bundle = Bundle()
            bundle.putString("picker_channel", pickerActivity!!.mSessionFrom)
            bundle.putString("from_name", AnalyticsTracker.eventSource)
            TrackReporter.trackBundleEvent(bundle, "picker_search_click")
            TrackReporter.trackItemClickCommon()
        }
        Logger2.i("PickerHomeFragment", "   PickerHomeFragment on Click  !!!!    ")
    }

    /**
     * Detaches everything this fragment registered before calling super: the count-limit callback,
     * the animation's scroll and render listeners, cached transition listeners, per-holder
     * actions, the list scroll listener and Folme state.
     */
    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onDestroy")
        MethodRecorder.i(16715)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onDestroy")
        // Removing here pairs with the addCallback in onViewCreated, so the strategy keeps no
        // reference to this fragment.
        countLimitCallback?.let { CountLimitStrategy.getInstance()!!.removeCallback(it) }
        val listAnimation = this.anim
        if (listAnimation != null) {
            val animRecycler = listAnimation.recyclerView
            if (animRecycler != null) {
                val animScrollListener = listAnimation.scrollListener
                if (animScrollListener != null) {
                    animRecycler.removeOnScrollListener(animScrollListener)
                }
                if (listAnimation.animHelper != null) {
                    animRecycler.setRenderListener(null)
                }
            }
            // The cache maps each AnimConfig to its TransitionListener; each listener is detached
            // from its config, then the map is cleared so later runs see it empty.
            val listeners = listAnimation.transitionCache.value as ConcurrentHashMap<*, *>
            if (!listeners.isEmpty()) {
                for ((key, value) in listeners) {
                    val animConfig = key as AnimConfig?
                    val transitionListener = value as TransitionListener?
                    if (animConfig != null && transitionListener != null) {
                        animConfig.removeListeners(transitionListener)
                    }
                }
                listeners.clear()
            }
        }
        val listAdapter = this.adapter
        if (listAdapter != null) {
            // Each bound holder is given the two destroy-time actions through the adapter.
            listAdapter.forEachHolder(ActionConsumer(12), ActionConsumer(13))
        }
        val recycler = recyclerView
        if (recycler != null) {
            val listener = this.scrollListener
            if (listener != null) {
                recycler.removeOnScrollListener(listener)
            }
        }
        Folme.clean(recyclerView)
        Logger2.d("PickerHomeFragment", "destroyed")
        super.onDestroy()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onDestroy")
        MethodRecorder.o(16715)
    }

    override fun onDestroyView() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onDestroyView")
        MethodRecorder.i(16729)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onDestroyView")
        super.onDestroyView()
        Logger2.d("PickerHomeFragment", "view recycled")
        // Runs after super, so a pending host load is released even when no result arrives for
        // this view.
        flushPendingLoad()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onDestroyView")
        MethodRecorder.o(16729)
    }

    final override fun onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onStart")
        MethodRecorder.i(16713)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onStart")
        super.onStart()
        val listAdapter = this.adapter
        if (listAdapter != null) {
            // On start each bound holder is given the start-time actions; before the adapter
            // exists nothing happens.
            listAdapter.forEachHolder(ActionConsumer(14), ActionConsumer(15))
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onStart")
        MethodRecorder.o(16713)
    }

    final override fun onStop() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onStop")
        MethodRecorder.i(16714)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onStop")
        super.onStop()
        val listAdapter = this.adapter
        if (listAdapter != null) {
            // The stop-time counterpart of onStart, applied to the same bound holders.
            listAdapter.forEachHolder(ActionConsumer(10), ActionConsumer(11))
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeFragment", "onStop")
        MethodRecorder.o(16714)
    }

    /**
     * Order matters: views are found, the adapter chain is built and set, padding and listeners
     * are attached, and only then does the first load start, because its callbacks need these
     * views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.d("PickerHomeFragment", "onViewCreated: ")
        recyclerView = findView(R.id.picker_home_list_content) as PickerCompatRecyclerView?
        emptyContainer = findView(R.id.picker_empty_view) as FrameLayout?
        hintView = findView(R.id.picker_list_content_hint) as TextView?
        contentContainer = findView(R.id.contentContainer) as FrameLayout?
        progressBar = findView(R.id.picker_network_progress) as ProgressBar?
        findView(R.id.viewEmptyHint) as TextView?
        retryButton = findView(R.id.picker_network_retry) as Button?
        springBackLayout = findView(R.id.springBackLayout) as SpringBackLayout?

        if (getActivity() is PickerActivity<*>) {
            pickerActivity = getActivity() as PickerActivity<*>
        }

        if (retryButton != null) {
            retryButton!!.setVisibility(View.VISIBLE)
            retryButton!!.setOnClickListener(this)
        }
        if (hintView != null) {
            hintView!!.setOnClickListener(this)
        }
        val iconView = findView(com.miui.maml.R.id.icon)
        if (iconView != null) {
            iconView.setOnClickListener(this)
        }

        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.setLayoutManager(manager)

        // The animation exists only on advanced- or standard-grade devices when the hook allows
        // it; anim stays null otherwise, and the animation code elsewhere checks for that.
        if (shouldInitAnim() && (DeviceUtils2.isAdvancedGrade() || DeviceUtils2.isStandardGrade())) {
            val listAnimation = PickerListAnimation(context!!)
            anim = listAnimation
            val recycler = recyclerView!!
            listAnimation.recyclerView = recycler
            listAnimation.layoutManager = recycler.layoutManager as LinearLayoutManager
            val animScrollListener = PickerListScrollListener(listAnimation)
            listAnimation.scrollListener = animScrollListener
            recycler.addOnScrollListener(animScrollListener)
        }

        // Built with the application context rather than the activity.
        headerAdapter = HeaderFooterAdapter(getActivity()!!.getApplicationContext())

        // Requires a PickerActivity host; with any other host the !! throws.
        val listAdapter = PickerHomeAdapter(
            (if (getActivity() is PickerActivity<*>) getActivity() as PickerActivity<*>? else null)!!,
            tabIndex
        )
        adapter = listAdapter
        listAdapter.displayMode = 0
        val currentViewModel = viewModel
        // A new ZeroPageTabController bound to this RecyclerView and a new AppResources are stored
        // on the view model and shared with the adapter, so each new view replaces the previous
        // ones.
        if (currentViewModel != null) {
            val pickerViewModel = currentViewModel as PickerViewModel
            pickerViewModel.prefetchHelper =
                ZeroPageTabController(pickerViewModel.getApplication<Application>(), recyclerView)
            pickerViewModel.widgetDataSource = AppResources(pickerViewModel.getApplication<Application>())
            adapter!!.viewPool = (viewModel as PickerViewModel).prefetchHelper
            adapter!!.resourceHelper = (viewModel as PickerViewModel).widgetDataSource
        }
        headerAdapter!!.contentAdapter = adapter
        recyclerView!!.setAdapter(headerAdapter)
        // update bottom padding if it was changed before recyclerView init
        if (bottomPadding >= 0) {
            updateHomeContentMargin(bottomPadding)
        }

        // 自定义滚动监听器
        scrollListener = PickerHomeScrollListener(this, headerAdapter!!)
        recyclerView!!.addOnScrollListener(this.scrollListener!!)

        // A callback from an earlier view is unregistered here; the last one in onDestroy.
        countLimitCallback?.let { CountLimitStrategy.getInstance()!!.removeCallback(it) }
        this.countLimitCallback = CountLimitCallback(this, 1)
        CountLimitStrategy.getInstance()!!.addCallback(this.countLimitCallback!!)

        // loadData 开始加载数据
        this.loadType = REFRESH
        isLastPage = false
        loadFirstPage()
    }

    /**
     * Repeats the icon-channel style tracking on each resume with the adapter's current templates.
     */
    final override fun onResume2() {
        if (this.adapter != null && headerAdapter != null) {
            if ("icon" == pickerActivity!!.mSessionFrom && !PrivacyConsent.needsPrivacyFlow()) {
                TrackReporter.trackIconPickerStyle(adapter!!.templates)
            }
        }
    }

    /**
     * Stops any nested scroll before smooth-scrolling the list back to the first position.
     */
    final override fun onDestroyed() {
        if (recyclerView != null) {
            recyclerView!!.stopNestedScroll()
            recyclerView!!.smoothScrollToPosition(0)
        }
    }

    /**
     * Changes only the bottom padding, keeping the current relative start, top and end.
     */
    private fun updateHomeContentMargin(bottomMargin: Int) {
        recyclerView!!.setPaddingRelative(
            recyclerView!!.paddingStart,
            recyclerView!!.paddingTop,
            recyclerView!!.paddingEnd,
            bottomMargin
        )
    }

    /**
     * Passes each side's current padding to BaseRequestCallback.getDimensionPixelOffset; only the
     * bottom names a dimension, bottom_tab_height. Padding is set only when one side differs,
     * which avoids a needless relayout.
     */
    protected fun updateHomeContentMargin(recycler: PickerCompatRecyclerView?) {
        if (recycler == null) {
            return
        }
        val context = recycler.context
        val left: Int = recycler.paddingLeft
        val top: Int = recycler.paddingTop
        val right: Int = recycler.paddingRight
        val bottom: Int = recycler.paddingBottom
        val leftNew: Int =
            BaseRequestCallback.getDimensionPixelOffset(context, -1, left)
                .toInt()
        val topNew: Int =
            BaseRequestCallback.getDimensionPixelOffset(context, -1, top).toInt()
        val rightNew: Int =
            BaseRequestCallback.getDimensionPixelOffset(context, -1, right)
                .toInt()
        val bottomNew: Int =
            BaseRequestCallback.getDimensionPixelOffset(context, R.dimen.bottom_tab_height, bottom)
                .toInt()
        if (leftNew == left && topNew == top && rightNew == right && bottomNew == bottom) {
            return
        }
        recycler.setPadding(leftNew, topNew, rightNew, bottomNew)
    }

    /**
     * CMD_ codes select states in setStateVisibility. MSG_ codes are what onViewModelMessage
     * dispatches; this class posts only FAIL, SUCCESS and FEATURE_NO_MORE.
     */
    companion object {
        private const val CMD_SHOW_LOAD = 10
        private const val CMD_SHOW_LOAD_MORE = 11
        private const val CMD_SHOW_LIST_CONTENT = 20
        private const val CMD_SHOW_LOAD_NO_DATE = 40
        private const val CMD_SHOW_LOAD_NOT_NETWORK = 41

        // 刷新 - LoadType
        private const val REFRESH = 1

        private const val MSG_REQUEST_TOAST = 1
        private const val MSG_REQUEST_FAIL = 2
        private const val MSG_REQUEST_SUCCESS = 3
        private const val MSG_REQUEST_LIST_MOVE = 6
        private const val MSG_REQUEST_FEATURE_NO_MORE = 7

        @JvmStatic
        fun postParamAction(tabPosition: Int) {
            // Tab positions start at 0 and the task takes a 1-based string, so position 2 is sent
            // as "3".
            val tabNumber = (tabPosition + 1).toString()
            TaskExecutor.execute(ParamActionTask(tabNumber, 9))
        }
    }
}
