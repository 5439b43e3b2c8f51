/*
 * Runs the global search screen: a search bar over a zero-state page, a result page and a directed
 * result page. It switches between these pages and sends search results, hints, ads and permission
 * prompts to whichever page applies. Results from the search pipeline come in through the
 * SearchResultCallback overrides, which check which page is visible and queue an update runnable
 * on AppExecutors.mainHandler. onFinishInflate must run before anything else, because it binds
 * every view field and builds the SearchBarController that most methods dereference with !!.
 * refreshLayoutState prepares each showing, setResultMode flips the zero and result pages, and
 * showZeroState and showSearchPage begin or enter a session, starting or stopping the hint
 * rotation on a lazily created main-looper handler.
 */
package com.mi.selletec.ui.globalsearch

import app.util4.Logger2
import app.aisearch.AiSearchHelper
import app.support3.AppHelper
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import app.finder.bean.AppContainer
import globalsearch.bestmatch.BestMatchResult
import app.search.callback.SearchResultCallback
import app.callbacks.DelegatingCallback
import com.mi.ai.search.config.session.PAGE
import com.mi.selletec.common.bean.AdRequestBean
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.component.lifecycle.LifecycleEvent
import com.mi.selletec.strategy.local.recall.RecallConfig
import app.search.recall.SearchSource
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import miui.branch.searchBar.SearchBar
import com.mi.selletec.ui.globalsearch.searchBar.hint.HintManager
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchInAppHelper
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.settings.DialogDismissListener
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import com.mi.selletec.ui.globalsearch.view.AbsSearchBaseView
import com.mi.selletec.ui.globalsearch.zeroPage.AdViewBinder
import com.mi.selletec.ui.globalsearch.zeroPage.ChannelPagerAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.SearchMenuPopupWindow
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageConstants
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsChannelManager
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListTask
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.globalminusscreen.service.cricket.DispatchRunnable
import com.miui.launcher.overlay.server.pane.PaneState
import com.miui.launcher.overlay.server.pane.SlidingWindow
import finder.config.SearchConfig
import app.search.ui2.CameraPermissionCallback
import app.search.ui2.PermissionDialogClickListener
import app.search.ui2.SearchContainerHolder
import app.search.ui2.SearchContainerTask
import app.search.ui2.Subscription
import app.finder.globalsearch.SearchBarController
import selletec.core.SelleTec
import selletec.core.SharedState
import lifecycle.LifecycleListener2
import app.delegate.FinderAppDelegate
import com.mi.globalminusscreen.ad.AdEventAdapter
import executor.AppExecutors
import app.search.config.HomeVersionTracer
import app.host.ActivityHost
import app.search.request.DelegatingListener
import app.capability.NLPManager
import app.bridge.CommonUtils
import app.search2.ResultListUpdater
import app.search2.NlpInitCallback
import app.search2.PermissionCheckRunnable
import app.search2.SearchResultUpdater
import app.search2.ScrollTracker
import app.search2.SearchResultRunnable
import app.sort.score.SearchScoreCalculator
import app.search.config.InstallationIdUtil
import app.dispatch2.ActionTask
import tracking.HintImpEvent
import app.tracking.ExposureTracer
import tracking.ResultPageImpEvent
import tracking.SearchBoxClickEvent
import app.search.config.SearchSessionTracer
import app.search.config.SessionIdHolder
import app.dialog.UiController
import app.util.AppUtils
import java.util.Locale

/**
 * The view also listens to the search preferences. It registers itself while attached and in
 * onFinishInflate, and onSharedPreferenceChanged reacts to the "show_user_survey_red_dot" key
 * only.
 */
open class SearchContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbsSearchBaseView(context, attrs, defStyle), SearchResultCallback,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Bound in onFinishInflate from layout_search_bar_id; most methods dereference it with !!, so
     * calling them before inflation finishes throws a NullPointerException.
     */
    @JvmField
    var searchBar: SearchBar? = null

    // 首页
    @JvmField
    var zeroPage: SearchZeroPage? = null

    // 搜索结果页
    @JvmField
    var searchResultPage: SearchResultPage? = null

    // 定向搜索结果页
    @JvmField
    var directedBranchSearchResultPage: DirectedBranchSearchResultPage? = null

    // 定向搜索结果页ViewStub
    @JvmField
    var directedBranchViewStub: ViewStub? = null

    // 搜索框管理控制器
    @JvmField
    var searchBarController: SearchBarController? = null

    @JvmField
    var zeroPageController: SearchMenuPopupWindow? = null

    @JvmField
    var zeroPageListener: NlpInitCallback? = null

    /**
     * The dialog last built by showPermissionDialog, kept so a new one is built only when there is
     * none or the stored one is no longer showing.
     */
    @JvmField
    var permissionDialog: miuix.appcompat.app.m_2? = null

    /**
     * Set by setImeiAnimation. While it is non-null, refreshImeiAnimation and refreshLayoutState
     * may post a SearchContainerTask to this view; while it is null both skip that step.
     */
    @JvmField
    var imeiAnimation: Subscription? = null

    /**
     * Created on first use by getMainHandler; it carries the hint rotation task and the tasks
     * posted by triggerLoopHint.
     */
    @JvmField
    var mainHandler: Handler? = null

    /**
     * Created once by startHintCarousel and then reused, so that removeCallbacks with this same
     * instance cancels a pending rotation round in both startHintCarousel and stopHintCarousel.
     */
    @JvmField
    var hintCarouselTask: DispatchRunnable? = null

    /**
     * Wall-clock milliseconds of the last showSearchPage. refreshAdContent compares against it,
     * and while it is still 0 the elapsed time equals the current epoch time, so that time check
     * always passes.
     */
    @JvmField
    var lastShowTime: Long = 0L

    @JvmField
    var lastTimestamp: Long = -1L

    /**
     * Value reported as "from" in the search_page_imp event from refreshLayoutState; it stays "5"
     * until onFinishInflate sets "1", and showZeroState sets "2".
     */
    @JvmField
    var homeVersion: String = "5"

    /**
     * Set to true by setResultMode when it returns to the zero page, required by refreshAdContent
     * before it requests ads, and cleared again by showSearchPanel.
     */
    @JvmField
    var pendingRefresh: Boolean = false

    /**
     * Passed to showSearchPanel, which clears it. The first showing therefore fetches news
     * channels outright, and later showings fetch them only after a locale change.
     */
    @JvmField
    var firstShow = true

    /**
     * Stays false until refreshLayoutState runs; until then startHintCarousel does nothing, even
     * when the input is empty.
     */
    @JvmField
    var hintReady = false

    /**
     * Written as true by stopHintCarousel and as false by startHintCarousel, so it reflects
     * whichever of the two was called last.
     */
    @JvmField
    var hintPaused = true

    // 控制 hint 是否显示，根据搜索页、首页状态动态设置
    @JvmField
    var shouldShowHint: Boolean = true

    @JvmField
    var lastQuery: String = ""

    /**
     * The constructor's context. openImageSearch uses it to start the intent and checks whether it
     * is an Activity to decide on FLAG_ACTIVITY_NEW_TASK.
     */
    @JvmField
    val hostContext: Context = context


    /**
     * Creates a Handler on the main looper on first call and returns the same instance afterwards,
     * so tasks posted and removed through it always meet on one queue.
     */
    private fun getMainHandler(): Handler {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        return mainHandler!!
    }

    override fun getDirectedBranchSearchResultPage(): DirectedBranchSearchResultPage? {
        return directedBranchSearchResultPage
    }

    override fun getSearchBar(): SearchBar? {
        return searchBar
    }

    open fun getSearchZeroPage(): SearchZeroPage? {
        return zeroPage
    }

    override fun getZeroPageView(): SearchZeroPage? {
        return zeroPage
    }

    override fun getSearchResultView(): SearchResultPage? {
        return searchResultPage
    }

    override fun getSearchBarController(): SearchBarController? {
        return searchBarController
    }

    companion object {

        const val STATE_DEFAULT = 0

        private const val TAG = "SearchContainerView"

        /**
         * 通用的清除所有规则的工具方法
         */
        @JvmStatic
        fun resetRules(params: RelativeLayout.LayoutParams) {
            // getRules returns the array, indexed by rule verb, that addRule writes into. Zeroing
            // its entries in place clears every rule, so the addRule calls in updateLayoutParams
            // start from a blank set each time.
            val rules = params.rules
            // 遍历所有规则索引并重置为 0
            for (i in rules.indices) {
                rules[i] = 0
            }
        }

        @JvmStatic
        fun reportSearchBoxClick(type: Int, content: String) {
            // Builds a SearchBoxClickEvent, adds content under "from", puts type directly into the
            // event's map under "type", and passes the event to TrackingEvent.w with 3.
            // onAiButtonClick is the caller here, with type 1.
            val builder: app.tracking.TrackingEvent = SearchBoxClickEvent("searchbox_content_click")
            builder.y("from", content)
            (builder.i_2 as HashMap<String, Any>).put("type", type)
            app.tracking.TrackingEvent.w(builder, 3)
        }

    }

    /**
     * Queues a SearchResultUpdater with code 3 for the in-app search configs. Unlike the setters
     * below, it does not check whether the result page is visible.
     */
    override fun setSearchInAppResult(searchInAppConfigs: MutableList<SearchInAppHelper.SearchInAppConfig>?) {
        val page = searchResultPage!!
        AppExecutors.mainHandler.execute(SearchResultUpdater(page, searchInAppConfigs, 3))
    }

    /**
     * Only the survey red-dot key is handled: the survey entry is shown exactly when the result
     * page is not visible, which matches what setResultMode sets for each mode. Any other key is
     * ignored.
     */
    final override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, s: String?) {
        when (s) {
            "show_user_survey_red_dot" -> searchBar!!.setSurveyEntryVisible(searchResultPage!!.visibility != View.VISIBLE)
        }
    }


    /**
     * Suggestions are queued as a SearchResultUpdater with code 0 whatever the result page's
     * visibility; the !! throws if the page was never bound.
     */
    override fun setSuggestions(suggestions: MutableList<String>?) {
        searchResultPage!!.let {
            AppExecutors.mainHandler.execute(SearchResultUpdater(it, suggestions, 0))
        }
    }

    /**
     * Each visible page gets its own runnable: the result page through SearchResultUpdater code 2,
     * the directed page through ResultListUpdater code 1, so both can receive one call.
     */
    override fun setLocalFiles(files: MutableList<ExtendsBean>?) {
        val page = searchResultPage
        // Local files reach the result page only while it is visible. The directed page takes them
        // only for viewType 34, the one type setNativeSearchResult skips.
        if (page != null && page.visibility == View.VISIBLE) {
            AppExecutors.mainHandler.execute(SearchResultUpdater(page, files, 2))
        }

        directedBranchSearchResultPage?.let { directed ->
            if (directed.visibility == View.VISIBLE && directed.viewType == 34) {
                AppExecutors.mainHandler.execute(ResultListUpdater(directed, files, 1))
            }
        }
    }

    /**
     * Only the first container of the list is appended to the result page as widgets; a null list
     * is ignored.
     */
    open fun setWidgetSearchResult(mutableList: MutableList<FinderContainer>?) {
        if (mutableList != null) {
            val finderContainer = mutableList[0]
            searchResultPage!!.appendWidgets(finderContainer)
        }
    }

    /**
     * The visible result page receives only non-empty lists, with code 4. The visible directed
     * page receives the list as it is, null or empty included, whatever its viewType. When both
     * pages are visible, both are updated.
     */
    override fun setAiSearchResult(appInfos: MutableList<AppContainer>?) {
        val page = searchResultPage
        if (page != null && page.visibility == View.VISIBLE) {
            appInfos?.let {
                if (it.isNotEmpty()) {
                    SearchResultUpdater(page, appInfos, 4)
                        .also {
                            AppExecutors.mainHandler.execute(it)
                        }
                }
            }
        }
        directedBranchSearchResultPage?.let {
            if (it.visibility == View.VISIBLE) {
                ResultListUpdater(it, appInfos, 2)
                    .also {
                        AppExecutors.mainHandler.execute(it)
                    }
            }
        }
    }

    /**
     * Posted directly on AppExecutors.mainHandler.handler as a TaggedRunnable with tag 12. The
     * call is dropped when the result page is hidden or the container is null, and the directed
     * page never receives it.
     */
    open fun setCpResult(appContainer: AppContainer?) {
        val page = searchResultPage
        if (page != null && page.visibility == View.VISIBLE) {
            appContainer?.let {
                AppExecutors.mainHandler.handler.post(
                    com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(12, page, it)
                )
            }
        }
    }

    /**
     * Sends results to one page only. Zero-page results go straight to notifyDataChanged on the
     * calling thread. Otherwise a visible result page takes non-empty lists with code 1. Only when
     * the result page is hidden does a visible directed page get them, and only if its viewType is
     * not 34; for example, hidden result page plus directed viewType 34 drops the call, since that
     * type is fed by setLocalFiles.
     */
    override fun setNativeSearchResult(isZeroPage: Boolean, containers: MutableList<FinderContainer>?) {
        Logger2.d(TAG, "setNativeSearchResult")
        if (isZeroPage) {
            zeroPage!!.notifyDataChanged(containers!!)
        } else {
            val page = searchResultPage
            if (page != null && page.visibility == View.VISIBLE) {
                if (containers!!.isNotEmpty()) {
                    SearchResultUpdater(page, containers, 1)
                        .also {
                            AppExecutors.mainHandler.execute(it)
                        }
                }
            } else {
                directedBranchSearchResultPage?.let {
                    if (it.visibility == View.VISIBLE) {
                        if (it.viewType != 34) {
                            ResultListUpdater(it, containers, 0)
                                .also {
                                    AppExecutors.mainHandler.execute(it)
                                }
                        }
                    }
                }
            }
        }
    }


    /**
     * RAG results are queued as a TaggedRunnable with tag 10 only while the result page is
     * visible; null results are passed on, and the directed page never receives them.
     */
    override fun setAiRageResult(ragResult: AiRagResult?) {
        val page = searchResultPage
        if (page != null && page.visibility == View.VISIBLE) {
            com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(10, page, ragResult)
                .also {
                    AppExecutors.mainHandler.execute(it)
                }
        }
    }

    /**
     * Queues a SearchResultRunnable with code 2 on the result page, with no visibility check.
     */
    override fun setBrowser() {
        searchResultPage!!.let {
            AppExecutors.mainHandler.execute(SearchResultRunnable(it, 2))
        }
    }

    /**
     * Queues a TaggedRunnable with tag 11 carrying the best-match result, null included, whatever
     * the result page's visibility.
     */
    override fun setBastMatchResult(bestMatchResult: BestMatchResult?) {
        searchResultPage!!.let {
            AppExecutors.mainHandler.execute(
                com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(11, it, bestMatchResult)
            )
        }
    }

    /**
     * Stores the subscription and attaches AdEventAdapter(this, 14) as its listener; passing null
     * clears the field, which makes refreshImeiAnimation a no-op.
     */
    open fun setImeiAnimation(subscription: Subscription?) {
        imeiAnimation = subscription
        if (subscription != null) {
            subscription.listener = AdEventAdapter(this, 14)
        }
    }

    /**
     * Posts SearchContainerTask 3 only when a subscription is set and the search box location
     * value is "2", the same value that makes updateLayoutParams align the bar to the bottom.
     */
    fun refreshImeiAnimation() {
        if (imeiAnimation != null) {
            if (SearchConfig.getSearchboxLocationValue() == "2") {
                post(SearchContainerTask(this, 3))
            }
        }
    }

    /**
     * Gaining focus restarts the hint through the non-page branch of triggerLoopHint; losing focus
     * stops the rotation with false, so the current hint text stays on screen.
     */
    final override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        Logger2.i(TAG, "onWindowFocusChanged hasFocus $hasWindowFocus")
        if (hasWindowFocus) {
            triggerLoopHint("onWindowFocusChanged", false)
        } else {
            stopHintCarousel(false)
        }
    }

    /**
     * A visible directed page is closed together with the bar's directedType view, and an empty or
     * null query also returns to the zero page. The result page is then rebound and its caches
     * cleared in every case, with a null query treated as "".
     */
    fun switchToSearchResult(query: String?) {
        // 如果定向搜索页正在展示，则直接关闭
        directedBranchSearchResultPage?.let { page ->
            if (page.visibility == View.VISIBLE) {
                page.visibility = View.GONE
                searchBar!!.directedType?.let { it.visibility = View.GONE }
                if (TextUtils.isEmpty(query)) {
                    showZeroState()
                }
            }
        }

        searchResultPage!!.apply {
            rebindCards()
            setJumpToBrowserText(query ?: "")
            clearCaches()
        }

        query?.let {
            // Only non-empty queries are reported as valid search queries.
            if (!TextUtils.isEmpty(it)) {
                AppUtils.reportValidSearchQuery(it)
            }
        }
        refreshImeiAnimation()
    }

    /**
     * Hints are switched off first, so a later showZeroState must turn them back on.
     */
    fun showSearchPage(query: String) {
        shouldShowHint = false

        // While a directed type is shown, the query goes to the directed page and the method
        // returns early. In that case no impression is reported, no lifecycle event is sent,
        // lastShowTime is not updated and the hint rotation is not stopped.
        if (searchBar!!.isDirectedTypeVisible()) {
            directedBranchSearchResultPage!!.let {
                it.setJumpToBrowserText(query)
                // Only viewType 3 reloads and re-runs the search; other directed types only get
                // the new jump-to-browser text.
                if (it.viewType == 3) {
                    it.reload()
                    it.refreshSearch()
                }
            }
            refreshImeiAnimation()
            return
        }

        // The impression is reported only on the switch from a hidden result page, so repeated
        // calls while the user keeps typing report it once.
        if (searchResultPage!!.visibility != View.VISIBLE) {
            val builder: app.tracking.TrackingEvent = ResultPageImpEvent("b_result_page_imp")
            builder.y("source", SearchBarController.hintSource)
            builder.y("s_search_hint_switch", SearchConfig.getSearchHintSwitch().toString())
            builder.y("best_match_wait_time", SearchConfig.getBestMatchWaitTime().toString())
            builder.y("exper_id", SearchConfig.getHintExperId())
            builder.y("moreapps_sort_strategy", SearchConfig.getMoreAppsSortStrategy().toString())
            builder.y("search_country_language_strategy", app.util7.AppUtils.getSearchCountryLanguageStrategy().toString())
            builder.y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
            builder.y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
            app.tracking.TrackingEvent.w(builder, 3)
            setResultMode(showZeroPage = false)
        }
        searchResultPage!!.apply {
            setJumpToBrowserText(query)
            clearCaches()
        }
        // checkInitialized runs before pluginComponents is read, and every component then receives
        // ON_SEARCH_PAGE_SHOW in list order.
        val finder = SharedState.state
        val event = LifecycleEvent.ON_SEARCH_PAGE_SHOW
        SelleTec.checkInitialized()
        for (listener in finder.pluginComponents) {
            (listener as LifecycleListener2).onLifecycleEvent(event)
        }
        // Recorded so that refreshAdContent can tell how long ago the search page was last shown.
        lastShowTime = System.currentTimeMillis()

        // 切换到搜索页时，停止热词轮询
        stopHintCarousel(true)
        refreshImeiAnimation()
    }

    fun openImageSearch() {
        // The intent is restricted to this app's own package, so only an activity in the host
        // package that handles this scheme can receive it.
        val mobileSearchUrl = "imagesearch://com.ai.search"
        val parse = Uri.parse(mobileSearchUrl)
        val intent = Intent(Intent.ACTION_VIEW, parse)
        intent.setPackage(hostContext.packageName)
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity; without it the call throws.
        if (hostContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        hostContext.startActivity(intent)
    }


    /**
     * The listener registered here is removed again in onDetachedFromWindow, so preference changes
     * are handled only while the view is attached.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (SearchConfig.getPrefs().delegate as SharedPreferences)
            .registerOnSharedPreferenceChangeListener(this)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (SearchConfig.getPrefs().delegate as SharedPreferences)
            .unregisterOnSharedPreferenceChangeListener(this)
        // zeroPageListener is set only in onFinishInflate, so this !! throws if the view is
        // detached without having been inflated.
        NLPManager.INSTANCE.initListeners.remove(zeroPageListener!!)
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        Logger2.d(TAG, "onFinishInflate")

        // The three result containers are bound by id first, because the controller wiring below
        // passes searchResultPage with !!.
        searchResultPage = findViewById(R.id.branch_search_result_page)
        directedBranchSearchResultPage = findViewById(R.id.directed_branch_search_result_page)
        directedBranchViewStub = findViewById(R.id.directed_branch_search_viewstub)

        searchBar = findViewById(R.id.layout_search_bar_id)
        // The bar is made non-clickable here, so taps on the bar itself are not delivered to it as
        // clicks.
        searchBar!!.isClickable = false

        // SearchContainerTask 0 is posted rather than run, so it executes after this inflation
        // pass has returned.
        post(
            SearchContainerTask(
                this, 0
            )
        )

        zeroPage = findViewById(R.id.search_result_mask)
        // One SearchBarController is shared by the bar, the zero page and the result page, so
        // every page acts on the same bar state.
        val controller = SearchBarController(searchBar!!, this)
        searchBarController = controller
        zeroPage!!.searchBarController = controller

        // The result page is handed to the zero page as its history-clear listener, linking
        // clearing history on the zero page to the result page.
        zeroPage!!.setHistoryClearListener(searchResultPage!!)
        searchResultPage!!.setSearchBarController(controller)
        searchResultPage!!.setViewMoreListener(DelegatingListener(this, 12))

        val clear = searchBar!!

        clear.setVisibility(View.VISIBLE)

        // The bar scales from 0.9 to 1 on both axes and fades from 0 to 1 at the same time over
        // 300 ms.
        val scaleXAnimator = ObjectAnimator.ofFloat(clear, "scaleX", 0.9f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(clear, "scaleY", 0.9f, 1f)
        val alphaAnimator = ObjectAnimator.ofFloat(clear, "alpha", 0f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.play(scaleXAnimator)
            .with(scaleYAnimator)
            .with(alphaAnimator)
        animatorSet.start()

        homeVersion = "1"
        // This must follow the controller assignment above, because requestZeroState calls
        // searchBarController with !!.
        requestZeroState()
        val shared = SearchConfig.getPrefs().delegate as SharedPreferences
        shared.registerOnSharedPreferenceChangeListener(this)
        // Kept in zeroPageListener so that onDetachedFromWindow can remove this exact instance
        // from NLPManager's initListeners.
        val listener = NlpInitCallback(zeroPage!!)
        zeroPageListener = listener
        NLPManager.INSTANCE.initListeners.add(listener)
        zeroPage!!.setTalraRenClickListener(androidx.room.coroutines.MultiFunction0(this, 16))
        // The container itself starts fully transparent, while the bar's own fade-in animation
        // runs.
        this.alpha = 0f
        // 初始化搜索框布局参数
        updateLayoutParams()
    }

    /**
     * Returns exactly what the superclass returns, so interception behaves as if the method were
     * not overridden.
     */
    final override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (super.onInterceptTouchEvent(ev)) {
            return true
        }
        return false
    }

    /**
     * Rebuilds the relative positions of the bar and the three pages for the configured search box
     * location, starting from cleared rules and margins each time.
     */
    fun updateLayoutParams() {
        val input = searchBar!!

        val params = input.getLayoutParams() as RelativeLayout.LayoutParams

        val controller = searchBarController
        // The vertical offset is reset only while the keyboard is hidden, so a bar that has been
        // moved for an open IME keeps its translation.
        if (controller == null || !controller.isImeVisible()) {
            input.setTranslationY(0f)
        }
        input.setTranslationX(0f)

        resetRules(params)
        params.setMargins(0, 0, 0, 0)

        val zeroParams = zeroPage!!.layoutParams as RelativeLayout.LayoutParams
        val resultParams = searchResultPage!!.layoutParams as RelativeLayout.LayoutParams
        val dirParams = directedBranchViewStub!!.layoutParams as RelativeLayout.LayoutParams
        resetRules(zeroParams)
        resetRules(resultParams)
        resetRules(dirParams)


        // fadeHeight is used only by the bottom layout, where it is passed to the posted task.
        val fadeHeight = resources.getDimensionPixelSize(R.dimen.top_blur_fade_height)

        // Location value "2" puts the bar at the bottom. Here the pages' rules stay cleared, and
        // their params and fadeHeight are handed to a TaskRunnable posted on the bar's queue, so
        // the pages are placed after this method has returned.
        if ("2" == SearchConfig.getSearchboxLocationValue()) {
            // Bar at the bottom
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            input.post(
                com.chad.library.adapter.base.diff.TaskRunnable(
                    this,
                    zeroParams,
                    resultParams,
                    dirParams,
                    fadeHeight
                )
            )
        } else {

            // Bar at the top
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            // In the top layout each page is placed below the bar by its id, with zero margins and
            // zero top blur padding, because the bar no longer overlaps the pages.
            val barId = R.id.layout_search_bar_id
            zeroParams.addRule(RelativeLayout.BELOW, barId)
            resultParams.addRule(RelativeLayout.BELOW, barId)
            dirParams.addRule(RelativeLayout.BELOW, barId)

            zeroParams.setMargins(0, 0, 0, 0)
            resultParams.setMargins(0, 0, 0, 0)
            dirParams.setMargins(0, 0, 0, 0)

            // 应用布局参数
            zeroPage!!.setLayoutParams(zeroParams)
            searchResultPage!!.setLayoutParams(resultParams)


            // 设置 blur padding
            zeroPage!!.setTopBlurPadding(0)
            searchResultPage!!.setTopBlurPadding(0)
            directedBranchSearchResultPage?.setTopBlurPadding(0)
        }

        // 应用布局参数
        directedBranchViewStub!!.setLayoutParams(dirParams)
        input.layoutParams = params

        // bringToFront moves the bar to the end of the child list, so it is drawn above the pages
        // it overlaps.
        input.bringToFront()
        input.requestLayout()
    }


    /**
     * Suggestions and full searches both go through PermissionCheckRunnable on the result page,
     * with codes 0 and 1; the query may be null.
     */
    fun requestSuggestions(query: String?) {
        AppExecutors.mainHandler.execute(PermissionCheckRunnable(searchResultPage!!, query, 0))
    }

    fun requestSearch(query: String?) {
        AppExecutors.mainHandler.execute(PermissionCheckRunnable(searchResultPage!!, query, 1))
    }

    fun showPermissionDialog() {
        // The current overlay window, which may be null, is read to decide whether a dialog may be
        // shown now.
        val currentWindow: SlidingWindow? = com.bumptech.glide.MergedListener.getOverlayState().overlayWindow as SearchOverlayWindow?
        if ((context is Activity || currentWindow == null || currentWindow.isCurrentState(PaneState.openState))
            && (context !is Activity || !(context as Activity).isFinishing)
        ) {
            val dialog = permissionDialog
            // An already showing dialog is left alone, so repeated calls do not stack dialogs.
            if (dialog == null || !dialog.isShowing) {
                val builder = miuix.appcompat.app.k_2(
                    context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        miuix.appcompat.R.style.Theme_DayNight_Dialog
                    } else {
                        0
                    }
                )
                builder.v(R.string.ai_search_permission_dialog_title)
                builder.i(R.string.ai_search_Permission_dialog_content)
                // Agree and refuse buttons both call PermissionDialogClickListener on this view,
                // with codes 0 and 1, so the view handles either answer.
                builder.r(
                    R.string.ai_search_agree,
                    PermissionDialogClickListener(this, 0)
                )
                builder.l(
                    R.string.ai_search_refuse,
                    PermissionDialogClickListener(this, 1)
                )
                builder.o(DialogDismissListener(1))
                builder.d(false)
                permissionDialog = builder.z()
            }
        }
    }


    // 检查相机权限
    fun checkCameraPermission() {
        val context = context
        // With CAMERA granted, image search opens at once. Otherwise an ActivityHost requests the
        // permission with request code 101 and a CameraPermissionCallback, and any other context
        // gets CommonUtils' permission dialog.
        if (CommonUtils.hasPermission(
                context,
                Manifest.permission.CAMERA
            )
        ) {
            // 权限已授予，打开图片搜索页面
            openImageSearch()
        } else {
            if (context is ActivityHost) {
                UiController.getController(context)!!
                    .requestPermissions(
                        arrayOf<String?>(Manifest.permission.CAMERA),
                        101,
                        CameraPermissionCallback(this, context)
                    )
            } else {
                CommonUtils.showPermissionDialog(context, Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Switches between the zero page and the result page and updates the bar's controls to match
     * the mode.
     */
    fun setResultMode(showZeroPage: Boolean) {
        // Visibility and alpha are always set as a pair. INVISIBLE keeps the hidden page's layout
        // space, so switching back does not trigger a relayout.
        if (showZeroPage) {
            zeroPage!!.setVisibility(View.VISIBLE)
            zeroPage!!.setAlpha(1f)
            searchResultPage!!.setVisibility(View.INVISIBLE)
            searchResultPage!!.setAlpha(0f)
        } else {
            zeroPage!!.setVisibility(View.INVISIBLE)
            zeroPage!!.setAlpha(0f)
            searchResultPage!!.setVisibility(View.VISIBLE)
            searchResultPage!!.setAlpha(1f)
        }
        // Result mode shows the clear button, hides the survey entry, hides image search and
        // labels the clear button as "clear text"; zero mode labels it as "more".
        if (!showZeroPage) {
            searchBar!!.getClear().setVisibility(View.VISIBLE)
            searchBar!!.setSurveyEntryVisible(false)
            updateClearButtonDescription(
                searchBar!!.getClear(),
                false
            )
            searchBarController!!.apply {
                // The AI button is only ever turned on here, when both AI answer settings hold;
                // neither mode turns it off.
                if (SearchConfig.isAiAnswerSwitchTypeTwo() && SearchConfig.isAiAnswerSettingsEnabled()) {
                    setAiButtonVisible(true)
                }
                imageSearchView.setVisibility(View.GONE)
            }
        } else {
            searchBar!!.setSurveyEntryVisible(true)
            updateClearButtonDescription(searchBar!!.getClear(), true)
            searchBarController!!.apply {
                if (SearchConfig.isAiAnswerSwitchTypeTwo() && SearchConfig.isAiAnswerSettingsEnabled()) {
                    setAiButtonVisible(true)
                }
                updateImageSearchVisibility(true)
                // Returning to the zero page drops the selected entity and the last suggestion
                // query, so the next suggestion request starts fresh.
                selectedEntity = null
                lastSuggestionQuery = ""
            }
            // pendingRefresh is set before refreshAdContent, so ads are reloaded here whenever the
            // elapsed-time check passes.
            pendingRefresh = true
            refreshAdContent()
        }

        // 该集合的元素类型已无实现，任何已登记的元素都会抛出异常
        val iter = SearchContainerHolder.pendingItems.iterator()
        if (iter.hasNext()) {
            if (iter.next() != null) {
                throw ClassCastException()
            }
            throw NullPointerException()
        }
        // Zero mode stamps the start of the session's elapsed time and returns; result mode
        // reports the dwell time instead.
        if (showZeroPage) {
            SearchSessionTracer.elapsedMillis = SystemClock.elapsedRealtime()
            return
        }
        AppUtils.reportSearchDwellTime()
    }

    fun onAiButtonClick(view: View?) {
        // The AI search is launched with the current input text. The click is then reported with
        // content "1" for empty text, or with "2" plus a result-page click event for typed text.
        val text = searchBar!!.getInput().text.toString()
        launchAiSearch(text)
        val content = if (TextUtils.isEmpty(text))
            "1"
        else {
            AppHelper.trackResultPageClick("ai_answer", SearchBarController.hintSource)
            "2"
        }
        reportSearchBoxClick(
            1,
            content
        )
    }


    /**
     * Only visible pages are cleared. The result page is emptied through SearchResultRunnable code
     * 0 and its per-query counters and exposure sets are reset; the directed page is reloaded.
     */
    fun clearResults() {
        searchResultPage?.apply {
            if (visibility == View.VISIBLE) {
                AppExecutors.mainHandler.execute(SearchResultRunnable(this, 0))
                pendingCount = 0
                lastVisibleQuery = ""
                lastShowQuery = ""
                reportedExposureKeys.clear()
                reportedShowSources.clear()
            }
        }

        directedBranchSearchResultPage?.let { page ->
            if (page.visibility == View.VISIBLE) {
                page.reload()
            }
        }
    }


    /**
     * Rotation starts only when the input is empty and hintReady has been set by
     * refreshLayoutState; otherwise the call does nothing.
     */
    fun startHintCarousel() {
        searchBar?.let {
            if (TextUtils.isEmpty(it.getInput().text.toString()) && hintReady) {
                if (hintCarouselTask == null) {
                    hintCarouselTask = DispatchRunnable(this, 14)
                }
                hintPaused = false
                // Any pending round is removed before a new one is posted, so at most one round of
                // this task is queued, even after repeated calls.
                getMainHandler().removeCallbacks(hintCarouselTask)
                Logger2.i(TAG, "startHintCarousel >>>")
                // Only one delayed round, HintManager.rollIntervalMillis from now, is scheduled
                // here; anything after it depends on the task itself.
                getMainHandler().postDelayed(
                    hintCarouselTask,
                    HintManager.rollIntervalMillis.toLong()
                )
                it.setHintVisible(true)
            }
        }
    }

    /**
     * 停止热词轮询。
     *
     * @param clearHintVisibility true  → 同时隐藏热词文字（切换到搜索页、清空搜索框等场景）
     *                            false → 保持热词文字可见（窗口失去焦点时）
     */
    fun stopHintCarousel(clearHintVisibility: Boolean) {
        // hintPaused is set and the pending round removed even if rotation never started; the hint
        // text is hidden only when the caller asks for it.
        hintPaused = true
        getMainHandler().removeCallbacks(hintCarouselTask)
        Logger2.i(TAG, "stopHintCarousel <<<")

        if (clearHintVisibility) {
            searchBar!!.setHintVisible(false)
        }
    }

    fun triggerLoopHint(source: String, isShowPage: Boolean) {
        // Returns immediately while a directed type is shown, leaving the hint as it is.
        if (searchBar!!.isDirectedTypeVisible()) {
            return
        }
        // Typed text always wins: rotation stops and the hint is hidden.
        if (!TextUtils.isEmpty(searchBar!!.getInput().text)) {
            // 搜索框有内容时停止热词并隐藏 hint
            stopHintCarousel(true)
            return
        }
        // With hints disabled in HintManager, or with the "search_hint_is_open_or_not" preference
        // false (its default is true), the default hint is shown and no rotation task is posted.
        if (!HintManager.isHintEnabled()) {
            val content = HintManager.getDefaultHintContent()
            searchBar?.setHint(content, false, null)
            searchBar!!.setHintVisible(true)
            return
        }
        val config = SearchConfig.getBooleanPref("search_hint_is_open_or_not", true)
        if (!config) {
            val content = HintManager.getDefaultHintContent()
            searchBar?.setHint(content, false, null)
            searchBar!!.setHintVisible(true)
            return
        }
        Logger2.i(TAG, "triggerLoopHint trigger:$source")
        // Rotation is started through a posted task, SearchContainerTask 4 when called for a page
        // showing and 5 otherwise, so it runs after the current message.
        if (isShowPage) {
            getMainHandler().post(SearchContainerTask(this, 4))
        } else {
            getMainHandler().post(SearchContainerTask(this, 5))
        }
    }

    /**
     * Returns true only when HintManager supplies a hint with a non-empty backgroundWord and that
     * word is applied; the default-content branches return false. The bar is updated only when its
     * text differs.
     */
    fun updateHintText(resetIndex: Boolean): Boolean {
        if (!HintManager.isHintEnabled()) {
            val defaultContent = HintManager.getDefaultHintContent()
            val bar = searchBar
            if (bar != null) {
                bar.setHint(defaultContent, false, null)
                return false
            }
            return false
        } else {
            val manager = HintManager.getInstance()
            val nextHint = manager.getNextHint()
            if (nextHint == null || TextUtils.isEmpty(nextHint.backgroundWord)) {
                val defaultContent = HintManager.getDefaultHintContent()
                if (!TextUtils.equals(searchBar!!.getHintText(), defaultContent)) {
                    searchBar?.setHint(defaultContent, resetIndex, null)
                }
                return false
            } else {
                val word = nextHint.backgroundWord
                if (!TextUtils.equals(searchBar!!.getHintText(), word)) {
                    searchBar?.setHint(word, resetIndex, null)
                }
                // currentIndex advances after each word applied, even when the bar already showed
                // that word.
                HintManager.getInstance().currentIndex++
                var hintType: String? = null
                // Impressions are reported only with resetIndex, and once per word: seenHints must
                // not contain the word and the hint must have a type. For example, showing "a"
                // twice reports only the first time.
                if (resetIndex) {
                    if (word != null && nextHint.type != null && !HintManager.seenHints
                            .contains(word)
                    ) {
                        HintManager.seenHints.add(nextHint.backgroundWord)
                        hintType = nextHint.type
                    }
                    if (hintType != null) {
                        val builder: app.tracking.TrackingEvent = HintImpEvent("search_hint_imp")
                        builder.y("app_name", hintType)
                        builder.y("exper_id", SearchConfig.getHintExperId())
                        app.tracking.TrackingEvent.w(builder, 3)
                    }
                }
                return true
            }
        }
    }

    /**
     * Reloads zero-page ads once pendingRefresh is set and the page was last shown longer ago than
     * "back_homepage_refresh_time" seconds. For example, a setting of 30 gives 30000 ms, and 45000
     * ms since showSearchPage passes. The default 0 passes any positive gap.
     */
    fun refreshAdContent() {
        if (pendingRefresh) {
            val currentTimeMillis = System.currentTimeMillis()
            val timeSinceLastShow = currentTimeMillis - lastShowTime
            val shell = SearchConfig.getPrefs().delegate as SharedPreferences
            if (timeSinceLastShow > shell
                    .getInt(
                        "back_homepage_refresh_time",
                        0
                    ) * 1000L
            ) {
                val zeroPage = getSearchZeroPage()!!
                Logger2.d(zeroPage.TAG, "updateAdContent")
                val items: MutableList<FinderContainer> =
                    ArrayList()
                val request = AdRequestBean()
                val auth = FinderAppDelegate.auth
                val unitId = auth.adUnitId
                // Two ad slots are requested, globalSearchZeroApps and globalSearchZeroHero, each
                // with the test code from SearchConfig.
                request.addAdId(
                    true, unitId.globalSearchZeroApps, 5,
                    11, 4, null,
                    SearchConfig.getTestCode()
                )
                val auth1 = FinderAppDelegate.auth
                val floatEntrance = auth1.adUnitId
                request.addAdId(
                    true,
                    floatEntrance.globalSearchZeroHero, 1, 35, 4, null,
                    SearchConfig.getTestCode()
                )

                val finder = SharedState.state
                val binder = AdViewBinder(
                    zeroPage,
                    items
                )
                SelleTec.checkInitialized()
                // checkInitialized runs first, then every component is asked to load ads, each
                // callback going through a DelegatingCallback on the same binder.
                for (provider in finder.components) {
                    provider.loadAd("", request, DelegatingCallback(binder, 1))
                }
                // items starts empty and is given only to the AdViewBinder, so it is non-empty
                // here only if the binder added to it before the loadAd calls returned.
                if (items.size > 0) {
                    zeroPage.notifyDataChanged(items)
                }
            }
        }
    }

    fun requestZeroState() {
        // Suggestions restart only after privacy is agreed and while the zero page is visible.
        if (SearchConfig.isPrivacyAgreed()) {
            if (zeroPage!!.getVisibility() == View.VISIBLE) {
                Logger2.d(
                    TAG,
                    "zeroStateRequest"
                )
                searchBarController!!.restartSuggestionLoad()
            }
        }
    }

    /**
     * Entrances 1, 2 and 3 open the AI input, voice and file-select pages; any other value opens
     * nothing. widget_name is added only when it is non-null.
     */
    fun launchAiInput(entrance: Int, widgetName: String?) {
        val args = Bundle()
        widgetName?.let { args.putString("widget_name", it) }
        if (entrance == 1) {
            AiSearchHelper.openSearch(context.applicationContext, "", PAGE.INPUT, args)
        } else if (entrance == 2) {
            AiSearchHelper.openSearch(context.applicationContext, "", PAGE.INPUT_VOICE, args)
        } else if (entrance == 3) {
            AiSearchHelper.openSearch(context.applicationContext, "", PAGE.INPUT_FILE_SELECT, args)
        }
    }

    fun launchAiSearch(text: String?) {
        // The keyboard is hidden before launching. Empty text opens the AI home page with "";
        // non-empty text opens the result page for that text.
        searchBarController!!.hideKeyboard()
        if (!TextUtils.isEmpty(text)) {
            AiSearchHelper.openSearch(context, text!!, PAGE.RESULT, Bundle())
        } else {
            AiSearchHelper.openSearch(context, "", PAGE.HOME, Bundle())
        }
    }


    fun updateClearButtonDescription(searchClearButton: AppCompatImageView, mode: Boolean) {
        // true labels the clear button as "more", used on the zero page; false labels it as
        // clearing text, used on the result page.
        searchClearButton.contentDescription = context.getString(
            if (mode) R.string.branch_search_more else R.string.talkback_icon_clear_text
        )
    }

    fun refreshLayoutState() {
        androidx.camera.core.c_2.J("")
        // Clearing the reported exposure keys lets the same items be reported again in this
        // showing; hintReady then allows startHintCarousel to run.
        ExposureTracer.reportedKeys.clear()
        hintReady = true
        SearchContainerHolder.instance = this

        // Bottom padding takes the navigation bar height only with gesture navigation. For
        // example, with button navigation the bottom padding stays 0.
        val isSlideIndicatorVisible = SystemUiUtils.isGestureNavigation(context)

        var calculatedNavBarHeight = 0
        if (isSlideIndicatorVisible) {
            val resources = context.resources
            val name = "navigation_bar_height"
            val defType = "dimen"
            val defPackage = "android"
            val resourceId = resources.getIdentifier(name, defType, defPackage)
            calculatedNavBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }

        val systemResources = Resources.getSystem()
        val statusBarResourceName = "status_bar_height"
        val statusBarDefType = "dimen"
        val statusBarPackage = "android"
        val statusBarResId =
            systemResources.getIdentifier(statusBarResourceName, statusBarDefType, statusBarPackage)
        // 60 px is the fallback status bar height used when the system resource is missing.
        val STATUS_Height = 60
        val statusBarHeight = if (statusBarResId > 0) {
            systemResources.getDimensionPixelSize(statusBarResId)
        } else {
            STATUS_Height
        }

        setPadding(0, statusBarHeight, 0, calculatedNavBarHeight)
        // The status bar height is looked up a second time only for the log message below.
        val systemResources1 = Resources.getSystem()
        val statusBarResId1 =
            systemResources1.getIdentifier(statusBarResourceName, statusBarDefType, statusBarPackage)
        val statusBarHeight1 = if (statusBarResId1 > 0) {
            systemResources1.getDimensionPixelSize(statusBarResId1)
        } else {
            STATUS_Height
        }
        val logMessage = "updateContainerPadding StatusBarHeight: " +
                statusBarHeight1 + "navigationBarHeight: " + calculatedNavBarHeight
        Logger2.d(TAG, logMessage)
        // Everything after the padding runs only after privacy is agreed.
        if (SearchConfig.isPrivacyAgreed()) {

            val cache = zeroPage
            if (cache != null) {
                // The cached install state is read and reset to -1. Channels are changed only when
                // a known cached state differs from the current one; a state equal to 1 is passed
                // on as installed.
                val cachedTikTokState = ZeroPageReporter.tiktokInstalledCache
                ZeroPageReporter.tiktokInstalledCache = -1
                val currentInstallState = ZeroPageReporter.isTiktokInstalled()
                if (cachedTikTokState != -1 && cachedTikTokState != currentInstallState) {
                    val tiktokUserConfig = SearchConfig.getTiktokUserConfig()
                    val shouldShowTiktok =
                        ZeroPageReporter.resolveTiktokShown(tiktokUserConfig, currentInstallState == 1)
                    val defaultChannels =
                        ZeroPageConstants.defaultNewsCard.channels
                    if (defaultChannels != null) {
                        val hasTiktokChannel =
                            defaultChannels.any { it.id == "tiktok_word" }
                        // Work is needed only when the "tiktok_word" channel's presence in the
                        // default news card disagrees with the resolved visibility.
                        if (shouldShowTiktok != hasTiktokChannel) {
                            val TAG = cache.TAG
                            if (shouldShowTiktok && !hasTiktokChannel) {
                                val cachedTikTokChannel = cache.cachedTiktokChannel
                                if (cachedTikTokChannel != null) {
                                    Logger2.i(
                                        TAG,
                                        "TikTok should show, restoring from cache"
                                    )
                                    // The restored channel is inserted at index 0 and the
                                    // selection reset to 0; with no cached channel, the channel
                                    // list is fetched again instead.
                                    val updatedChannels = ArrayList<Channel>(defaultChannels)
                                    updatedChannels.add(0, cachedTikTokChannel)
                                    val titles = updatedChannels.mapNotNull { it.name }
                                    val updatedTitles = ArrayList(titles)
                                    val newNewsCard = ZeroPageConstants.defaultNewsCard
                                    newNewsCard.data = updatedChannels
                                    newNewsCard.channels = updatedChannels
                                    newNewsCard.titles = updatedTitles
                                    newNewsCard.curSelectedPager = 0
                                    val adapter = cache.adapter
                                    if (adapter != null) {
                                        val position =
                                            adapter.getItemPosition(newNewsCard)
                                        adapter.notifyItemChanged(position)
                                    }
                                    cache.cachedTiktokChannel = null
                                    // Only user config 3 records "tiktok_ever_shown" after a
                                    // restore.
                                    if (tiktokUserConfig == 3) {
                                        SearchConfig.getPrefs()
                                            .putBoolean(
                                                "tiktok_ever_shown",
                                                true
                                            )
                                    }
                                } else {
                                    Logger2.i(
                                        TAG,
                                        "TikTok should show but no cache, reload channels"
                                    )
                                    cache.fetchChannels()
                                }
                            } else if (!shouldShowTiktok && hasTiktokChannel) {
                                Logger2.i(
                                    TAG,
                                    "TikTok should hide, removing and caching"
                                )
                                // The removed channel is cached so that a later change can restore
                                // it without fetching.
                                val tiktokChannel =
                                    defaultChannels.find { it.id == "tiktok_word" }
                                cache.cachedTiktokChannel = tiktokChannel
                                val updatedChannels =
                                    defaultChannels.filter { it.id != "tiktok_word" }
                                        .toMutableList()
                                val titles =
                                    ArrayList(updatedChannels.mapNotNull { it.name })
                                val originalCard = ZeroPageConstants.defaultNewsCard
                                val selectedPager = originalCard.curSelectedPager
                                val currentSelectedChannelId =
                                    defaultChannels.getOrNull(selectedPager)?.id
                                originalCard.data = updatedChannels
                                originalCard.channels = updatedChannels
                                originalCard.titles = titles
                                // The selection follows its channel. For example, with [a,
                                // tiktok_word, b] and b selected at 2, the new list [a, b] selects
                                // 1; if the removed channel itself was selected, the selection
                                // falls back to 0.
                                if (currentSelectedChannelId != null) {
                                    val newSelectionIndex =
                                        updatedChannels.indexOfFirst { it.id == currentSelectedChannelId }
                                    ZeroPageConstants.defaultNewsCard.curSelectedPager =
                                        if (newSelectionIndex != -1) newSelectionIndex else 0
                                } else {
                                    originalCard.curSelectedPager = 0
                                }
                                val adapter = cache.adapter
                                if (adapter != null) {
                                    // If no channels remain, the whole news card is removed from
                                    // the adapter instead of being redrawn.
                                    if (updatedChannels.isEmpty()) {
                                        val tempCard = ZeroPageConstants.defaultNewsCard
                                        val idx = adapter.data.indexOf(tempCard)
                                        if (idx >= 0) {
                                            adapter.remove(idx)
                                        }
                                    } else {
                                        val tempCard = ZeroPageConstants.defaultNewsCard
                                        val position = adapter.getItemPosition(tempCard)
                                        adapter.notifyItemChanged(position)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val visiblePage = zeroPage
            // A visible zero page reports an impression with homeVersion, schedules a refresh and
            // reloads ads.
            if (visiblePage != null && visiblePage.visibility == View.VISIBLE) {
                HomeVersionTracer("search_page_imp").apply { y("from", homeVersion); w() }
                zeroPage!!.scheduleDelayedRefresh()
                refreshAdContent()
            }
            // 如果没有启动条件，则隐藏tip卡片
            val shouldShowTipCard = NLPManager.INSTANCE.shouldShowTipCard()
            // When NLPManager says the tip card should not show, the default branch mask item is
            // removed from the zero page if present.
            if (!shouldShowTipCard) {
                run {
                    val zeroPage = zeroPage
                    if (zeroPage != null) {
                        val adapter = zeroPage.adapter
                        if (adapter != null) {
                            val branchMaskItem = ZeroPageConstants.defaultBranchMask
                            if (adapter.data.contains(branchMaskItem)) {
                                val position = adapter.data.indexOf(branchMaskItem)
                                if (position >= 0) {
                                    adapter.remove(position)
                                }
                                zeroPage.scheduleDelayedRefresh()
                            }
                        }
                    }
                }
            }
            // Web search is set up once per process, guarded by SearchUtils.searchEnabled. The
            // first preferred browser is used if installed, and the second is checked only while
            // webSearchPackage is still null.
            if (!SearchUtils.searchEnabled) {
                val prefs = SearchConfig.getPrefs()
                val sharedPrefs = prefs.delegate as SharedPreferences
                val firstBrowser = sharedPrefs.getString("pref_first_browser", "")
                if (!TextUtils.isEmpty(firstBrowser)) {
                    if (AppUtils.isPackageInstalled(FinderAppDelegate.application, firstBrowser)) {
                        SearchUtils.webSearchPackage = firstBrowser
                    }
                }
                if (SearchUtils.webSearchPackage == null) {
                    val secondBrowser = (SearchConfig.getPrefs().delegate as SharedPreferences)
                        .getString("pref_second_browser", "")
                    if (!TextUtils.isEmpty(secondBrowser) && AppUtils.isPackageInstalled(
                            FinderAppDelegate.application,
                            secondBrowser
                        )
                    ) {
                        SearchUtils.webSearchPackage = secondBrowser
                    }
                }
                AppExecutors.ioExecutor.execute(ActionTask(12))
                SearchUtils.searchEnabled = true
            }

            // showSearchPanel runs after refreshAdContent above, so the pendingRefresh it clears
            // has already been used.
            showSearchPanel(firstShow)

            if (SearchConfig.isPrivacyAgreed()) {
                searchBarController!!.showKeyboard()
            }

            updateLayoutParams()

            // SearchContainerTask 1 is posted only when a subscription exists and the keyboard is
            // already visible.
            if (imeiAnimation != null) {
                val controller = searchBarController
                if (controller != null && controller.isImeVisible()) {
                    this.post(
                        SearchContainerTask(
                            this, 1
                        )
                    )
                }
            }
        }
    }


    /**
     * 显示搜索面板
     *
     * @param isFirstShow 是否是全局搜索组件首次展示
     */

    fun showSearchPanel(isFirstShow: Boolean) {
        // Nothing happens before privacy is agreed, so firstShow and pendingRefresh stay set until
        // then.
        if (SearchConfig.isPrivacyAgreed()) {
            Logger2.d(
                TAG,
                "showSearchPanel - > isFirstShow：$isFirstShow"
            )
            if (isFirstShow) {
                val page = zeroPage
                if (page != null && page.getVisibility() == View.VISIBLE) {
                    zeroPage!!.fetchChannels()
                }
            } else {
                // Later showings refetch channels only when the default locale changed; for
                // example "en_US" stored and "in_ID" now. The stored locale is updated either way.
                val currentLocale = Locale.getDefault().toString()
                val sameLocale = currentLocale == NewsChannelManager.locale
                NewsChannelManager.locale = currentLocale
                if (!sameLocale) {
                    val page = zeroPage
                    if (page != null && page.getVisibility() == View.VISIBLE) {
                        zeroPage!!.fetchChannels()
                    }
                }
            }
            pendingRefresh = false
            firstShow = false
            // The session start time is stamped only when the result page is not showing.
            if (searchResultPage!!.visibility != View.VISIBLE) {
                SearchSessionTracer.elapsedMillis = SystemClock.elapsedRealtime()
            }
        }
    }


    /**
     * 显示首页
     */
    fun showZeroState() {
        // Reporting state is reset so the zero page starts a fresh session, with hints allowed
        // again.
        androidx.camera.core.c_2.J("")
        ExposureTracer.reportedKeys.clear()
        shouldShowHint = true
        // A new search session id, as UiController.resetSession starts one.
        InstallationIdUtil.getCachedHashedId(true)
        setResultMode(true)
        homeVersion = "2"
        HomeVersionTracer("search_page_imp").apply { y("from", "2"); w() }
        // Setting suggestionType to -1 and removing the pending scroll runnable stop leftovers of
        // the previous result list.
        searchBarController!!.suggestionType = -1
        val page = searchResultPage!!
        val handler = page.handler
        if (handler != null) {
            handler.removeCallbacks(page.scrollRunnable)
        }
        // 清空结果列表的缓存 ViewHolder
        searchResultPage!!.recyclerView!!.recycledViewPool.setMaxRecycledViews(-1, 0)
        val zeroAdapter = zeroPage!!.adapter
        if (zeroAdapter != null) {
            val data = zeroAdapter.data
            // Suggestions are reloaded only when the zero adapter exists and holds no items.
            if (data != null && data.isEmpty()) {
                searchBarController!!.restartSuggestionLoad()
            }
        }
        // Each SearchSource in every cached recall strategy list is started again for the new
        // session.
        for (entry in RecallConfig.recallStrategyCache.entries) {
            for (source in (entry as Map.Entry<*, *>).value as List<*>) {
                (source as SearchSource).start()
            }
        }
        val rankScores = SearchScoreCalculator.defaultFirstScores
        rankScores.clear()
        // The ranking seeds are rebuilt on each call; the AI_RAG seed is one higher than the
        // BEST_MATCH seed.
        rankScores.put("AI_RAG", 2.147483647E9)
        rankScores.put("BEST_MATCH", 2.147483646E9)
        // The session id, card order and page counter are reset, with the page counter back to 1.
        SessionIdHolder.sessionId = ""
        ScrollTracker.cardOrder.clear()
        ScrollTracker.page = 1
        triggerLoopHint(source = "showZeroState", isShowPage = true)
        refreshImeiAnimation()

        zeroPage!!.let { zeroPage ->
            val rv = zeroPage.recyclerView
            if (rv != null) {
                // Only the first child holding a newsPager is handled; the loop breaks there even
                // when its adapter is not a ChannelPagerAdapter, and fragments without a view are
                // skipped.
                for (i in 0 until rv.childCount) {
                    val itemView = rv.getChildAt(i)
                    if (itemView != null) {
                        val viewPager = itemView.findViewById<ViewPager2>(R.id.newsPager)
                        if (viewPager != null) {
                            val adapter = viewPager.adapter
                            val pagerAdapter: ChannelPagerAdapter? =
                                if (adapter is ChannelPagerAdapter) adapter else null
                            if (pagerAdapter != null) {
                                for (fragment in pagerAdapter.fragments.values) {
                                    val list = fragment.view
                                    list?.post(NewsListTask(fragment, 1))
                                }
                            }
                            break
                        }
                    }
                }
            }
        }

    }
}
