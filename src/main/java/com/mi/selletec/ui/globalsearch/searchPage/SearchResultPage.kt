/*
 * Hosts the global search result list: a RelativeLayout that, once inflated, wires a RecyclerView
 * with a BranchSearchPageAdapter, a pull-to-keyboard refresh layout, touch and scroll listeners,
 * and a toggle-state listener kept in a shared ListenerRegistry set. Callers feed it cards through
 * addAppCard, appendWidgets and updateResults, and the adapter holds them as SearchRequest items,
 * each with a source keyword and a numeric type. When called, reportCardShow and reportExposure
 * read the visible positions and report each source at most once per query. They use
 * jumpToBrowserText as the current query and reset their sets when it changes. onFinishInflate
 * must run before the other instance methods, since they dereference adapter and recyclerView, and
 * onAttachedToWindow and onDetachedFromWindow add and remove the toggle listener as the page
 * enters and leaves a window.
 */
package com.mi.selletec.ui.globalsearch.searchPage

import app.util4.Logger2
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import globalsearch.bestmatch.BestMatchFinderAdapter
import globalsearch.bestmatch.BestMatchResult
import app.callbacks2.DispatchCallback
import app.capability.NLPManager
import app.search3.FinderList
import app.search3.SearchableContainerBean
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.common.bean.WidgetPreviewEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.SearchInAppGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.ShortcutsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.SuggestionsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.WidgetGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.searchPage.view.SearchResultRecyclerView
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ViewTypeProvider
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.TapGestureListener
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import finder.config.SearchConfig
import app.delegate.FinderAppDelegate
import exposure.ExposureReporter
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import com.mi.ai.search.business.imageSearch.ImageSearchTouchListener
import app.util6.FloatingWindowUtils
import app.search2.BranchSearchPageAdapter
import app.search2.SearchResultRunnable
import app.search2.ResultPageListener
import app.search2.ScrollTracker
import app.search2.SearchRequest
import app.search2.SearchScrollListener
import app.search2.ToggleStateDispatcher
import app.sort.score.SearchScoreCalculator
import app.finder.globalsearch.SearchBarController
import app.finder.sms.SmsEntity
import app.toggle.PageController
import app.toggle.ToggleItem
import app.toggle.state.ToggleStateManager
import ra.ListenerRegistry
import ra.ToggleStateForwarder
import ra.WifiStateDescriptionForwarder
import app.search.config.AsyncTracer
import app.json.CardManager
import app.search.config.ReportParam
import app.search.config.PermissionStyleResultTracer
import app.search.config.ResultPageReturnTracer
import app.search.config.AlgorithmResultShowConfig
import app.utils.CommonUtils
import permission.PermissionRequester
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements OnRefreshListener so a pull on the refresh layout lands in onRefresh, and
 * HistoryClearListener so clearing history resets pendingQuery.
 */
class SearchResultPage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), EasyRefreshLayout.OnRefreshListener,
    SearchZeroPageListAdapter.HistoryClearListener {
    /**
     * Set in onFinishInflate from the layout and null before it; setTopBlurPadding checks for
     * null, while most other methods assert it with !!.
     */
    @JvmField
    var recyclerView: RecyclerView? = null

    /**
     * Created in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException,
     * which is why updateToggleIcons checks isInitialized first.
     */
    lateinit var adapter: BranchSearchPageAdapter

    /**
     * Given to the RecyclerView in onFinishInflate; reportCardShow and reportExposure read the
     * view's layout manager back as a LinearLayoutManager to find visible positions.
     */
    @JvmField
    var layoutManager: TopLayoutManager? = null

    /**
     * Must be set through setSearchBarController before the user pulls the list, because onRefresh
     * dereferences it with !!.
     */
    @JvmField
    var searchBarController: SearchBarController? = null

    @JvmField
    var refreshLayout: EasyRefreshLayout? = null

    /** Its request keys are cleared after each card permission result (ResultPageListener). */
    @JvmField
    val permissionHelper = PermissionRequester()

    @JvmField
    var viewMoreListener: IViewMoreListener? = null

    /**
     * Only a weak reference is kept here; onFinishInflate builds the ToggleStateManager just when
     * this is still null.
     */
    @JvmField
    var searchHelperRef: WeakReference<ToggleStateManager>? = null

    /**
     * Serves as the current query text: reports and toggle updates send it, and reportCardShow and
     * reportExposure compare it with lastShowQuery and lastVisibleQuery to tell a new query from
     * the same one.
     */
    @JvmField
    var jumpToBrowserText: String = ""

    /**
     * Starts as an empty string; onHistoryClear sets it to null rather than back to empty.
     */
    @JvmField
    var pendingQuery: String? = ""

    @JvmField
    val pendingMap = ConcurrentHashMap<String, Any?>()

    @JvmField
    var pendingCount: Int = 0

    /**
     * Paired with reportedExposureKeys: when the query differs from this value, reportExposure
     * clears the set before reporting.
     */
    @JvmField
    var lastVisibleQuery: String = "" // 上一次曝光记录的搜索词

    @JvmField
    var lastShowQuery: String = "" // 上一次展示记录的搜索词

    /**
     * Holds getSourceName results already reported for lastVisibleQuery; clearCaches also empties
     * it.
     */
    @JvmField
    val reportedExposureKeys = HashSet<String?>() // 已上报的卡片集合

    /**
     * Source keywords already handled by reportCardShow for lastShowQuery; cleared only when the
     * query changes.
     */
    @JvmField
    val reportedShowSources = HashSet<String?>()

    /**
     * When set, updateResults drops every toggle whose toggleType equals this one's.
     */
    @JvmField
    var excludedToggle: ToggleItem? = null

    /**
     * Added to the registry's listener set in onFinishInflate and onAttachedToWindow, and removed
     * in onDetachedFromWindow.
     */
    @JvmField
    val listener = ToggleStateDispatcher(this)

    /**
     * Registered on the adapter in onFinishInflate.
     */
    @JvmField
    val dataObserver = androidx.viewpager2.adapter.MultiAdapterDataObserver(this, 1)

    /**
     * clearCaches removes any pending post of this and posts it again with a 2000 ms delay.
     */
    @JvmField
    val scrollRunnable = SearchResultRunnable(this, 3)

    @JvmField
    val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, TapGestureListener(this, 1))

    @JvmField
    val context: Context

    @JvmField
    val finderManager: PageController

    /**
     * Its dispatcher's target set is where the toggle listener is added and removed.
     */
    @JvmField
    val themeManager: ListenerRegistry

    /**
     * Both managers are obtained through getInstance with the constructor context, before any
     * inflate or attach callback can run.
     */
    init {
        this.context = context
        // 初始化
        finderManager = PageController.getInstance(context)
        themeManager = ListenerRegistry.getInstance(context)
    }

    /**
     * Runs once the layout's children exist, so findViewById can resolve the list and the refresh
     * layout; every later instance method relies on the fields set here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The view with this id must be a SearchResultRecyclerView, because it is cast to one
        // below to install the dispatch touch callback.
        recyclerView = findViewById<RecyclerView>(R.id.branch_search_result_page_rv)
        layoutManager = TopLayoutManager(RecyclerView.VERTICAL, false)
        // The adapter keeps the same RecyclerView; rebindCards later reads it back through
        // adapter.recyclerView.
        adapter = BranchSearchPageAdapter(context, recyclerView!!, false)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        recyclerView!!.setOnTouchListener(ImageSearchTouchListener(this, 6))

        (recyclerView as SearchResultRecyclerView).setOnDispatchTouchListener(DispatchCallback(this, 19))

        // 在 SearchResultPage 的视图树根节点添加软键盘监听
        val rootView = getRootView()
        // A fresh ResultPageListener is built here for the insets and again for each of the
        // adapter's two listener slots below, so there are three separate instances.
        val rootListener = ResultPageListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, rootListener)

        adapter!!.registerAdapterDataObserver(dataObserver)

        // Below API level S the overscroll glow is turned off; on S and later the default
        // overscroll mode stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            recyclerView!!.overScrollMode = View.OVER_SCROLL_NEVER
        }
        adapter!!.resultListener = ResultPageListener(this)
        adapter!!.cardListener = ResultPageListener(this)

        refreshLayout = findViewById<EasyRefreshLayout>(R.id.easy_layout)

        // Inflated with a null parent, so no parent layout params are applied; the refresh layout
        // takes it as its head view.
        val preHeader =
            LayoutInflater.from(getContext()).inflate(R.layout.selletec_ui_branch_pull_to_keyboard_header, null)
        refreshLayout!!.setRefreshHeadView(preHeader)
        refreshLayout!!.setOnRefreshListener(this)
        // Pull-to-refresh here does not reload results: onRefresh ends the refresh at once and
        // hands focus to the search box.
        refreshLayout!!.setEnablePullToRefresh(true)
        refreshLayout!!.setFastScrollMode(true)
        val hintRect = Rect()
        // Scroll events go to SearchScrollListener, and ScrollTracker is pointed at the same list;
        // rebindCards points it there again.
        recyclerView!!.addOnScrollListener(SearchScrollListener(this))
        ScrollTracker.setRecyclerView(recyclerView!!)

        // With no item animator, adapter changes such as appendWidgets' remove-then-add apply
        // without change animations.
        recyclerView!!.setItemAnimator(null)

        // Only a null reference builds a manager; a non-null reference skips this block even when
        // its referent is gone.
        if (searchHelperRef == null) {
            // 初始化 SearchHelper
            val searchHelper = ToggleStateManager(context)
            // Registered in this main-thread turn, so the states the manager posts from its
            // constructor reach the registry.
            searchHelper.stateListeners.add(ToggleStateForwarder(themeManager))
            // Both forwarders feed the manager's state and description updates into the same
            // registry that the page listener is added to.
            searchHelper.descriptionListeners.add(WifiStateDescriptionForwarder(themeManager))
            searchHelperRef = WeakReference<ToggleStateManager>(searchHelper)
        }

        // 将开关状态监听登记到注册表
        val dispatcher = themeManager.dispatcher
        // The dispatcher's target is treated as a LinkedHashSet, so the second add in
        // onAttachedToWindow leaves a single entry; every access in this class locks the set
        // itself.
        @Suppress("UNCHECKED_CAST")
        val listeners = dispatcher.target as LinkedHashSet<Any?>
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Ends the refresh animation immediately, then selects all of the query text, focuses the
     * input and shows the keyboard, so a pull acts as a shortcut back to editing the query.
     */
    override fun onRefresh() {
        refreshLayout!!.refreshComplete()
        searchBarController!!.input.selectAll()
        searchBarController!!.input.requestFocus()
        searchBarController!!.showKeyboard()
    }

    fun setSearchBarController(l: SearchBarController?) {
        this.searchBarController = l
    }

    /**
     * With i = 0 clipToPadding is true; with any other value it is false, so items keep drawing in
     * the padded strip at the top as they scroll under it.
     */
    fun setTopBlurPadding(i: Int) {
        if (this.recyclerView != null) {
            recyclerView!!.setPadding(
                recyclerView!!.paddingLeft,
                i,
                recyclerView!!.paddingRight,
                recyclerView!!.paddingBottom
            )
            recyclerView!!.clipToPadding = i == 0
        }
    }

    fun setJumpToBrowserText(str: String) {
        this.jumpToBrowserText = str
    }

    fun setViewMoreListener(p: IViewMoreListener?) {
        this.viewMoreListener = p
    }

    override fun onHistoryClear() {
        this.pendingQuery = null
    }

    /**
     * Maps an app result's package name to a page type, a SearchableSource and a card title, then
     * adds one source card and reports its exposure. The entity must be an AppContainer. Unlisted
     * packages keep page type 32 and source OTHER and use the app name as title; getSourceName
     * later reports type 32 by the group's title. Any branch that leaves the title null or empty
     * adds nothing and reports nothing.
     */
    fun addAppCard(entity: FinderContainer, id: Int, isEnhancedMode: Boolean) {
        var entity = entity
        entity = entity as AppContainer
        val componentName = entity.componentName
        val packageName = componentName.packageName
        var container =
            SearchableSource.OTHER
        // Default page type and source for packages not matched below.
        var pageType = 32
        var sourceText: String? = null

        when (packageName) {
            "com.android.thememanager" -> {
                pageType = 20
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName)
                        .toString()
                container = SearchableSource.MI_THEME
            }

            "com.miui.gallery" -> {
                // Enhanced mode gates this card on its source and media access. Example: source
                // enabled, switch 0, neither image nor video permission granted, so the title
                // stays null and no card is added; granting either permission is enough for the
                // card.
                if (isEnhancedMode) {
                    // In enhanced mode, Gallery is dropped if its search source is not enabled, or
                    // if the setting switch is 0 and neither media permission is granted.
                    if (!NLPManager.isSourceEnabled("com.miui.gallery/.search.SearchActivity") || (NLPManager.INSTANCE.getSettingSwitch() == 0 && !CommonUtils.hasPermission(
                            this.context, "android.permission.READ_MEDIA_IMAGES"
                        ) && !CommonUtils.hasPermission(this.context, "android.permission.READ_MEDIA_VIDEO"))
                    ) {
                        sourceText = null
                    } else {
                        pageType = 7
                        sourceText = this.context.resources.getString(R.string.search_card_title_photo)
                        container = SearchableSource.GALLERY
                    }
                } else {
                    pageType = 7
                    sourceText = this.context.getResources().getString(R.string.search_card_title_photo)
                    container = SearchableSource.GALLERY
                }
            }

            "com.miui.player" -> {
                pageType = 23
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.MI_MUSIC
            }

            "com.miui.videoplayer" -> {
                pageType = 21
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.MI_VIDEO
            }

            "com.mi.android.globalFileexplorer" -> {
                // In enhanced mode the file card uses page type 10 and needs its source enabled;
                // otherwise it uses type 9 with no check. getSourceName maps both types to
                // local_files.
                if (isEnhancedMode) {
                    if (!NLPManager.isSourceEnabled("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity")) {
                        sourceText = null
                    } else {
                        pageType = 10
                        sourceText = this.context.resources.getString(R.string.local_file)
                        container = SearchableSource.FILE
                    }
                } else {
                    pageType = 9
                    sourceText = this.context.getResources().getString(R.string.local_file)
                    container = SearchableSource.FILE
                }
            }

            "com.android.soundrecorder" -> {
                // The recorder card uses page type 14 in both modes; only enhanced mode checks
                // that its source is enabled.
                if (isEnhancedMode) {
                    if (!NLPManager.isSourceEnabled("com.android.soundrecorder/.RecordPreviewActivity")) {
                        sourceText = null
                    } else {
                        pageType = 14
                        sourceText =
                            this.context.resources.getString(R.string.search_card_title_recorder)
                        container = SearchableSource.RECORDER
                    }
                } else {
                    pageType = 14
                    sourceText =
                        this.context.getResources().getString(R.string.search_card_title_recorder)
                    container = SearchableSource.RECORDER
                }
            }

            "com.android.contacts", "com.google.android.contacts" -> {
                // Two different contacts packages share page type 11 and the CONTACT source.
                pageType = 11
                sourceText = this.context.getResources().getString(R.string.branch_contacts)
                container = SearchableSource.CONTACT
            }

            "com.android.mms" -> {
                // Messages are dropped when the switch is 0 without READ_SMS, or in enhanced mode
                // with its source not enabled. Page type is 30 when enhanced, 29 otherwise.
                if ((NLPManager.INSTANCE.getSettingSwitch() == 0 && !CommonUtils.hasPermission(
                        FinderAppDelegate.application, "android.permission.READ_SMS"
                    )) || (isEnhancedMode && !NLPManager.isSourceEnabled("com.android.mms/.ui.MmsTabActivity"))
                ) {
                    sourceText = null
                } else {
                    // getSourceName maps 28, 29 and 30 to messages, so exposure names match across
                    // both modes.
                    pageType = if (isEnhancedMode) 30 else 29
                    sourceText = this.context.getResources().getString(R.string.card_title_sms)
                    container = SearchableSource.MMS
                }
            }

            "com.miui.notes" -> {
                // Notes use type 27 with a source check in enhanced mode and type 26 with no check
                // otherwise; both report as note.
                if (isEnhancedMode) {
                    if (!NLPManager.isSourceEnabled("com.miui.notes/.ui.NotesListActivity")) {
                        sourceText = null
                    } else {
                        pageType = 27
                        sourceText =
                            this.context.resources.getString(R.string.card_title_note)
                        container = SearchableSource.NOTE
                    }
                } else {
                    pageType = 26
                    sourceText = this.context.getResources().getString(R.string.card_title_note)
                    container = SearchableSource.NOTE
                }
            }

            "com.lazada.android" -> {
                pageType = 24
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.LAZADA
            }

            "com.xiaomi.glgm" -> {
                pageType = 25
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.GAME_CENTER
            }

            "com.google.android.youtube" -> {
                pageType = 17
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.YOUTUBE
            }

            "com.zhiliaoapp.musically", "com.ss.android.ugc.trill" -> {
                pageType = 18
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.TIKTOK
            }

            "com.spotify.music" -> {
                pageType = 22
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.SPOTIFY
            }

            "com.booking" -> {
                pageType = 16
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
                container = SearchableSource.BOOKING
            }

            "com.mi.globalminusscreen" -> {
                pageType = 19
                sourceText = this.context.getResources().getString(R.string.search_card_title_widget)
                container = SearchableSource.WIDGET
            }

            else -> {
                // The app name becomes the title; if it is empty, the card is dropped by the check
                // below.
                sourceText =
                    com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(this.context, packageName).toString()
            }
        }

        // The card and the exposure report are made together, only for a non-empty title; the
        // entity is wrapped in a SearchableContainerBean with the given id.
        if (!TextUtils.isEmpty(sourceText)) {
            adapter!!.addSourceCard(
                SearchableContainerBean(
                    id,
                    entity
                ), container, pageType, sourceText!!
            )
            // Reports under the chosen source's report name with the current query text.
            FloatingWindowUtils.reportContainerExposure(
                container.reportName,
                entity,
                this.jumpToBrowserText
            )
        }
    }

    /**
     * Records, at most once per source per query, the cards now on screen. Each card gets a show
     * row in SearchItemDbManager, and non-empty item lists are posted as an algorithm_result_show report.
     */
    fun reportCardShow() {
        // Returns before any state changes when the list or its layout manager is missing.
        if (recyclerView == null) return
        val lm = recyclerView!!.getLayoutManager() as LinearLayoutManager?
        if (lm == null) return

        // 获取当前屏幕可见的第一项和最后一项
        val startPos = lm.findFirstVisibleItemPosition()
        val endPos = lm.findLastVisibleItemPosition()
        // With nothing visible (a position of -1 or an inverted range) only the query is
        // remembered, so a later call for the same query keeps the sources already recorded.
        if (startPos < 0 || endPos < 0 || startPos > endPos) {
            this.lastShowQuery = this.jumpToBrowserText
            return
        }

        // A new query clears the set so every source can be recorded again; for example after
        // query a records APP, switching to query b makes APP reportable once more.
        val isSameQuery = TextUtils.equals(this.jumpToBrowserText, this.lastShowQuery)
        if (!isSameQuery) {
            reportedShowSources.clear()
        }

        for (i in startPos..endPos) {
            // Positions past the end of the adapter's list give null and are skipped.
            val item = this.adapter!!.items?.getOrNull(i) as SearchRequest?
            if (item == null) continue

            val sName = item.keyword
            // The key here is the item's keyword, unlike reportExposure, which keys on
            // getSourceName.
            if (reportedShowSources.contains(sName)) {
                continue
            }
            // An empty keyword writes nothing, yet still reaches the add to the set at the end of
            // the loop.
            if (!TextUtils.isEmpty(sName)) {
                SearchItemDbManager.insertSearchCardForShow(sName, this.jumpToBrowserText)
                val entity = item.entity
                // A null entity still gets the card row above but no item rows and no report.
                if (entity != null) {
                    // Only the first three items are stored per card; an app card with 5 elements
                    // writes rows for indexes 0, 1 and 2.
                    if (sName == Source.APP.name) {
                        val items = (entity as FinderContainer).mElements
                        val limit = Math.min(items.size, 3)
                        for (j in 0..<limit) {
                            val finderEntity = items[j] as FinderEntity
                            SearchItemDbManager.insertSearchItemForShow(sName, finderEntity)
                        }
                    } else if (sName == Source.SHORTCUT.name) {
                        // The shortcut list may be null, in which case only the card row is
                        // written.
                        val shortcutEntities =
                            (entity as ShortcutsGroupBean).infoList
                        if (shortcutEntities != null) {
                            val limit = Math.min(shortcutEntities.size, 3)
                            for (j in 0..<limit) {
                                SearchItemDbManager.insertSearchItemForShow(
                                    sName,
                                    shortcutEntities[j]
                                )
                            }
                        }
                    } else if (sName == Source.SETTINGS.name && entity is FinderExtendsGroupBean<*>) {
                        // Settings items are stored only when the entity is a
                        // FinderExtendsGroupBean, whose contents must hold a
                        // SearchableContainerBean.
                        val mElements =
                            (entity.contents as SearchableContainerBean).searchableGroup.mElements
                        val limit = Math.min(mElements.size, 3)
                        for (j in 0..<limit) {
                            SearchItemDbManager.insertSearchItemForShow(
                                Source.SETTINGS.name,
                                mElements[j]
                            )
                        }
                    }

                    // 按卡片来源整理展示上报的条目，非空时异步上报
                    val cardPosition = i.toString()
                    // Builds the ReportParam list per source keyword. A failed as? cast or a
                    // missing list gives null, and null or empty lists are not posted. The adapter
                    // position, as a string, goes with the report as the card's position.
                    val showItems: List<*>? = when (sName) {
                        "BEST_MATCH" -> {
                            // For a best match, the result's type chooses how its payload is read;
                            // every branch tags its entries with the result's id, and types not
                            // listed give no report.
                            val result = entity as? BestMatchResult
                            if (result == null) {
                                null
                            } else {
                                val bestMatchId = result.getId()
                                when (result.getType()) {
                                    // App best matches report one entry per app, each carrying the
                                    // whole app list.
                                    BestMatchItem.SearchType.LOCAL_APP, BestMatchItem.SearchType.ONLINE_APP -> {
                                        @Suppress("UNCHECKED_CAST")
                                        val apps = result.getResults() as? MutableList<FinderEntity>
                                        apps?.map { app ->
                                            ReportParam(
                                                app.title.toString(),
                                                app.packageName,
                                                app,
                                                apps,
                                                bestMatchType = bestMatchId
                                            )
                                        }
                                    }

                                    BestMatchItem.SearchType.LOCAL_CONTACTS -> {
                                        val bean = result.getResults() as? ExtendsBean
                                        if (bean == null) {
                                            null
                                        } else {
                                            listOf(
                                                ReportParam(
                                                    java.lang.String.valueOf(bean.content),
                                                    bestMatchType = bestMatchId
                                                )
                                            )
                                        }
                                    }

                                    // Files, notes and settings share one shape: text1 from the
                                    // result entity and, when the best match exposes an
                                    // AppContainer, its package; otherwise the package is an empty
                                    // string.
                                    BestMatchItem.SearchType.LOCAL_FILE,
                                    BestMatchItem.SearchType.LOCAL_FILE_SEARCHABLE,
                                    BestMatchItem.SearchType.LOCAL_NOTES,
                                    BestMatchItem.SearchType.SETTINGS -> {
                                        val resultEntity = result.getResults() as? SearchResultEntity
                                        if (resultEntity == null) {
                                            null
                                        } else {
                                            val appContainer =
                                                (result as? BestMatchFinderAdapter)?.container as? AppContainer
                                            val appPackage = appContainer?.componentName?.packageName ?: ""
                                            val text1 = resultEntity.text1
                                            // A missing text1 drops this best match's report
                                            // entirely.
                                            if (text1 == null) {
                                                null
                                            } else {
                                                listOf(
                                                    ReportParam(
                                                        text1,
                                                        appPackage,
                                                        resultEntity,
                                                        bestMatchType = bestMatchId
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    BestMatchItem.SearchType.LOCAL_SHORTCUTS -> {
                                        val shortcut = result.getResults() as? ShortcutEntity
                                        if (shortcut == null) {
                                            null
                                        } else {
                                            listOf(
                                                ReportParam(
                                                    shortcut.title.toString(),
                                                    shortcut.packageName,
                                                    shortcut,
                                                    bestMatchType = bestMatchId
                                                )
                                            )
                                        }
                                    }

                                    // Both message types report the message body with the SMS flag
                                    // set.
                                    BestMatchItem.SearchType.LOCAL_MMS, BestMatchItem.SearchType.LOCAL_MMS_PROVIDER -> {
                                        val sms = result.getResults() as? SmsEntity
                                        if (sms == null) {
                                            null
                                        } else {
                                            listOf(ReportParam(sms.body, isSms = true, bestMatchType = bestMatchId))
                                        }
                                    }

                                    BestMatchItem.SearchType.TOGGLES -> {
                                        val toggle = result.getResults() as? ToggleItem
                                        if (toggle == null) {
                                            null
                                        } else {
                                            listOf(ReportParam(toggle.title, bestMatchType = bestMatchId))
                                        }
                                    }

                                    else -> null
                                }
                            }
                        }

                        "TOGGLES" -> (entity as? FinderList)?.let { toggles ->
                            toggles.items.map { toggle -> ReportParam((toggle as ToggleItem).title) }
                        }

                        "WEB_SEARCH" -> (entity as? SuggestionsGroupBean)?.contents?.map { suggestion ->
                            ReportParam(suggestion.toString())
                        }

                        "RECORDER", "GALLERY" ->
                            ((entity as? FinderExtendsGroupBean<*>)?.contents as SearchableContainerBean?)
                                ?.searchableGroup?.mElements?.map { element ->
                                    val text1 = (element as? SearchResultEntity)?.text1 ?: ""
                                    // Gallery and recorder entries carry no package; elements that
                                    // are not search results report an empty text.
                                    ReportParam(text1, "", element)
                                }

                        "APP_ONLINE", "APP" -> (entity as? FinderContainer)?.mElements?.map { app ->
                            app as FinderEntity
                            // Each app entry also carries the whole element list of its card.
                            ReportParam(app.title.toString(), app.packageName, app, (entity as FinderContainer).mElements)
                        }

                        "APP_SEARCH", "AI_RAG" -> (entity as? SearchInAppGroupBean)?.appList?.map { config ->
                            ReportParam(config.packageName, config.packageName)
                        }

                        "WIDGET_PRE" -> (entity as? WidgetGroupBean)?.contents?.map { widget ->
                            ReportParam(
                                widget.widgetId,
                                widget.packageName,
                                widget,
                                (entity as WidgetGroupBean).contents as MutableList<*>
                            )
                        }

                        "SHORTCUT" -> (entity as? ShortcutsGroupBean)?.infoList?.map { shortcut ->
                            ReportParam(
                                shortcut.title.toString(),
                                shortcut.packageName,
                                shortcut,
                                (entity as ShortcutsGroupBean).infoList as MutableList<*>?
                            )
                        }

                        else -> {
                            // Keywords not listed above take this branch; SMS is told apart only
                            // by its keyword.
                            val isSms = sName == "SMS"
                            if (entity is ExtendsGroupBean) {
                                entity.contents?.map { bean ->
                                    ReportParam(java.lang.String.valueOf(bean.content))
                                }
                            } else if (entity is FinderExtendsGroupBean<*>) {
                                val contents = entity.contents
                                // Contents may be the container itself or wrap it as a
                                // SearchableContainerBean; any other type gives null and nothing
                                // is reported.
                                val finderContainer: FinderContainer? = when (contents) {
                                    is FinderContainer -> contents
                                    is SearchableContainerBean -> contents.searchableGroup
                                    else -> null
                                }
                                val appPackage =
                                    (finderContainer as? AppContainer)?.componentName?.packageName ?: ""
                                // Message elements report their body, search results their text1,
                                // and anything else an empty string.
                                finderContainer?.mElements?.map { element ->
                                    val text = if (element is SmsEntity) {
                                        element.body
                                    } else {
                                        (element as? SearchResultEntity)?.text1 ?: ""
                                    }
                                    ReportParam(text, appPackage, element, isSms = isSms)
                                }
                            } else {
                                null
                            }
                        }
                    }
                    // showItems, sName and cardPosition are captured as values, while
                    // jumpToBrowserText is read only when the posted block runs.
                    if (showItems != null && showItems.isNotEmpty()) {
                        AlgorithmResultShowConfig().post {
                            androidx.work.impl.utils.MultiTaskFunction(showItems, sName, this.jumpToBrowserText, cardPosition, 2).invoke()
                        }
                    }
                }
            }
            // Added whether or not anything was written, so each keyword, even an empty one, is
            // processed at most once per query.
            reportedShowSources.add(sName)
        }

        this.lastShowQuery = this.jumpToBrowserText
    }

    /**
     * 上报当前可见卡片的曝光
     */
    fun reportExposure() {
        if (recyclerView == null) return
        val lm = recyclerView!!.getLayoutManager() as LinearLayoutManager?
        if (lm == null) return

        // 获取当前屏幕可见的第一项和最后一项
        val startPos = lm.findFirstVisibleItemPosition()
        val endPos = lm.findLastVisibleItemPosition()
        // Same empty-range rule as reportCardShow: the query is remembered and nothing is
        // reported.
        if (startPos < 0 || endPos < 0 || startPos > endPos) {
            lastVisibleQuery = this.jumpToBrowserText
            return
        }

        // A changed query clears the keys; clearCaches also clears them without touching
        // lastVisibleQuery.
        if (!TextUtils.equals(this.jumpToBrowserText, lastVisibleQuery)) {
            reportedExposureKeys.clear()
        }

        for (i in startPos..endPos) {
            val item = this.adapter!!.items?.getOrNull(i) as SearchRequest?
            if (item == null) continue

            val itemType = item.type
            val sName: String?
            val sName1 = getSourceName(itemType, item)
            // Because the key is the name from getSourceName, two cards mapping to the same name,
            // such as types 9 and 10 both giving local_files, report only once per query.
            if (reportedExposureKeys.contains(sName1)) {
                continue
            }

            // Only a best match card (type 1) passes its result id as the second argument; others
            // pass an empty string.
            if (itemType == 1) {
                sName = (item.entity as BestMatchResult).getId()
            } else {
                sName = ""
            }

            // Empty names are skipped without being added to the keys, so unmapped types, and
            // types 8 and 12 after their one tracking event, are looked at again on every call but
            // never reported.
            if (TextUtils.isEmpty(sName1)) {
                continue
            }

            // A toggles card reports each toggle under its own toggleType value instead of the
            // card name, while the key recorded is still toggles.
            if (itemType == 4) {
                val bean = item.entity as FinderList
                for (p in bean.items) {
                    ExposureReporter.reportCardExposure(
                        (p as ToggleItem).toggleType.value,
                        sName,
                        item.entity,
                        this.jumpToBrowserText
                    )
                }
            } else {
                ExposureReporter.reportCardExposure(sName1, sName, item.entity, this.jumpToBrowserText)
            }

            // 记录曝光过的卡片
            reportedExposureKeys.add(sName1)
        }

        // 更新为当前搜索词
        lastVisibleQuery = this.jumpToBrowserText
    }

    /**
     * Filters the toggles through finderManager.matchAll, drops those of excludedToggle's type and
     * hands the rest to the adapter with the current query. Example: if matchAll keeps WIFI and
     * BLUETOOTH and excludedToggle is WIFI, only BLUETOOTH reaches updateToggles.
     */
    fun updateResults(items: java.util.ArrayList<ToggleItem>) {
        @Suppress("UNCHECKED_CAST")
        val filtered = finderManager.matchAll(items) as java.util.ArrayList<ToggleItem>
        val list = java.util.ArrayList<ToggleItem>()
        for (item in filtered) {
            val excluded = excludedToggle
            if (excluded != null && item.toggleType == excluded.toggleType) {
                continue
            }
            list.add(item)
        }
        adapter!!.updateToggles(this.jumpToBrowserText, list)
    }

    /**
     * Clears the exposure keys and the two tracer caches, then reschedules scrollRunnable;
     * reportedShowSources and lastVisibleQuery are left as they are.
     */
    fun clearCaches() {
        reportedExposureKeys.clear()

        val traceCache = ResultPageReturnTracer.pendingItems
        traceCache.clear()

        // Emptying this lets getSourceName send its tracking event for types 8 and 12 again.
        val permCache = PermissionStyleResultTracer.items
        permCache.clear()

        // getHandler is null while the view is detached, so nothing is scheduled then; removing
        // first keeps at most one post pending.
        val handler = this.handler
        if (handler != null) {
            handler.removeCallbacks(this.scrollRunnable)
            handler.postDelayed(this.scrollRunnable, 2000)
        }
    }

    /**
     * Points ScrollTracker at this list again, takes its pending items and states once (both are
     * set to null here), and rebuilds card order and heights from the adapter items and the
     * attached view holders.
     */
    fun rebindCards() {
        ScrollTracker.setRecyclerView(recyclerView!!)
        val pending = ScrollTracker.pendingItems
        val states = ScrollTracker.pendingStates

        ScrollTracker.pendingItems = null
        ScrollTracker.pendingStates = null

        // Stored states are merged into cardHeights only when pending items exist too; a non-null
        // but empty pending list discards them.
        if (pending != null && states != null && !pending.isEmpty()) {
            ScrollTracker.cardHeights.putAll(states)
        }

        val adapter = this.adapter!!

        ScrollTracker.cardOrder.clear()
        adapter.items.forEach(ActionConsumer(6))

        // Read from the adapter rather than from the field, and may be null, in which case no
        // heights are recorded.
        val recyclerView = adapter.recyclerView

        // 遍历所有可见的 ViewHolder
        if (recyclerView != null) {
            // Only children currently attached are visited, so cards scrolled out of view keep
            // whatever heights were merged above.
            for (i in 0..<recyclerView.getChildCount()) {
                val child = recyclerView.getChildAt(i)
                val holder = recyclerView.getChildViewHolder(child)

                if (holder is ViewTypeProvider) {
                    val position = holder.getBindingAdapterPosition()
                    // A holder being removed or not yet bound gives -1 (NO_POSITION); that and any
                    // index past the list are skipped.
                    if (position < 0 || position >= adapter.items.size) continue // 跳过无效位置

                    val item = adapter.items.get(position) as SearchRequest
                    val source = item.keyword

                    ScrollTracker.putCardHeight(
                        holder.getViewType(),
                        source
                    )
                }
            }
        }
    }

    /**
     * Builds one widget card from the container's WidgetPreviewEntity elements and swaps it in. A
     * full match puts the card at type 0 with a fixed first score; otherwise it goes in as type 13
     * and the score entry is removed. getSourceName reports both types as service_card.
     */
    fun appendWidgets(element: FinderContainer) {
        val adapter = this.adapter!!
        var isFullMatch = false
        val list = element.mElements
        val extendsBeanList = ArrayList<WidgetPreviewEntity>()
        if (list != null) {
            for (entity in list) {
                if (entity is WidgetPreviewEntity) {
                    // Overwritten by each widget, so the last widget in the list decides. Example:
                    // [full, not full] gives false; a list with no widgets also gives false.
                    isFullMatch = entity.isFullMatch
                    extendsBeanList.add(entity)
                    Logger2.d(
                        "MLOG",
                        "appendWidgets: entity: " + entity.toString() + "isFullMatch: " + isFullMatch
                    )
                }
            }
        }
        val item = WidgetGroupBean(extendsBeanList)
        // Removes the other widget type: a full match removes type 13 before adding type 0, and
        // otherwise type 0 is removed before adding type 13.
        adapter.removeItemsOfType(if (!isFullMatch) 0 else 13)
        val type = if (!isFullMatch) 13 else 0
        val request = SearchRequest.create(
            item,
            type,
            Source.WIDGET_PRE.name
        )

        // 完全匹配时固定组件卡片的排序分值，否则移除
        if (isFullMatch) {
            // Sets WIDGET_PRE's first score to this fixed value while the match is full.
            SearchScoreCalculator.defaultFirstScores[Source.WIDGET_PRE.name] = 2.1474836465E9
        } else {
            if (SearchScoreCalculator.defaultFirstScores.containsKey(Source.WIDGET_PRE.name)) SearchScoreCalculator.defaultFirstScores.remove(
                Source.WIDGET_PRE.name
            )
        }

        // With no widgets the card is still added, holding an empty WidgetGroupBean.
        adapter.addItem(request)

        adapter.refresh()
    }

    /**
     * Adds the toggle listener back after a detach; since the target is a set, this add plus the
     * one in onFinishInflate leave a single entry.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 重新登记开关状态监听
        @Suppress("UNCHECKED_CAST")
        val listeners = themeManager.dispatcher.target as LinkedHashSet<Any?>
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The toggle listener leaves the registry while the page is detached.
        @Suppress("UNCHECKED_CAST")
        val listeners = themeManager.dispatcher.target as LinkedHashSet<Any?>
        synchronized(listeners) {
            listeners.remove(listener)
        }
        // quitSafely lets messages already due finish and drops delayed ones; both static fields
        // are then cleared so later readers see null.
        val thread = AsyncTracer.handlerThread
        if (thread != null) {
            thread.quitSafely()
        }
        AsyncTracer.handlerThread = null
        AsyncTracer.handler = null
    }

    companion object {
        /**
         * Updates the toggles card after a toggle changes. Only the first type 4 item whose entity
         * is a FinderList is handled, and the method returns after it. Each toggle of the changed
         * type whose isEnabled differs from isChecked is replaced by a new ToggleItem with the new
         * state and an icon picked by type. The list is changed in place with no adapter
         * notification here.
         */
        @JvmStatic
        fun updateToggleIcons(
            pageView: SearchResultPage,
            changedType: ToggleType?,
            isChecked: Boolean
        ) {
            // Called statically with a page that may not be inflated yet; isInitialized avoids
            // reading the lateinit adapter too early.
            if (!pageView::adapter.isInitialized) return
            val adapter = pageView.adapter

            val itemCount = adapter.items.size
            for (i in 0..<itemCount) {
                val request = adapter.items.get(i) as SearchRequest

                if (request.type == 4) {
                    val finderEntity = request.entity
                    // A type 4 item whose entity is not a FinderList is skipped and the search
                    // goes on to later items.
                    if (finderEntity !is FinderList) continue
                    val entities = finderEntity.items
                    val size = entities.size
                    for (j in 0..<size) {
                        val item = entities.get(j) as ToggleItem
                        // Toggles already in the requested state are left alone. Example: WIFI
                        // enabled with isChecked true keeps the same item; isChecked false
                        // replaces it.
                        if (item.toggleType == changedType && item.isEnabled != isChecked) {
                            val iconRes = when (changedType) {
                                // Only SCREEN_RECORD's icon depends on the checked state. Unlisted types
                                // fall back to a generic drawable.
                                ToggleType.SCREEN_RECORD -> if (isChecked) R.drawable.selletec_ui_toggles_record_start else R.drawable.selletec_ui_toggles_record_stop
                                ToggleType.BLUETOOTH -> R.drawable.selletec_ui_toggles_bluetooth
                                ToggleType.HOTSPOT -> R.drawable.selletec_ui_toggles_hotspot
                                ToggleType.SILENT_MODE -> R.drawable.selletec_ui_toggles_silent
                                ToggleType.FLASHLIGHT -> R.drawable.selletec_ui_toggles_flashlight
                                ToggleType.DO_NOT_DISTURB -> R.drawable.selletec_ui_toggles_dnd
                                ToggleType.WIFI -> R.drawable.selletec_ui_toggles_wifi
                                ToggleType.GOOGLE_LENS -> R.drawable.selletec_ui_toggles_lens
                                ToggleType.QUICK_SHARE -> R.drawable.selletec_ui_toggles_quick_share
                                else -> R.drawable.selletec_ui_b_category_file_icon_apk_phone
                            }
                            // The new item takes the old one's index and keeps its title,
                            // description, type and highlighted title.
                            entities.set(
                                j,
                                ToggleItem(
                                    iconRes,
                                    item.title,
                                    item.description,
                                    isChecked,
                                    item.toggleType,
                                    item.highlightedTitle
                                )
                            )
                        }
                    }
                    return
                }
            }
        }

        // 按卡片类型返回上报用的来源名
        @JvmStatic
        fun getSourceName(type: Int, item: SearchRequest): String? {
            // Type 32 cards, from packages not matched in addAppCard, report under their group
            // title, so their entity must be a FinderExtendsGroupBean.
            if (type == 32) {
                return (item.entity as FinderExtendsGroupBean<*>).title
            }
            when (type) {
                0, 13 -> return "service_card"
                1 -> return "best_match"
                2 -> return "local_app"
                3 -> return "more_app"
                4 -> return "toggles"
                5 -> return "settings"
                6 -> {
                    val bean =
                        item.entity as ExtendsGroupBean
                    // Type 6 covers several groups told apart by contactType; values other than 0,
                    // 2 and 3 give an empty name and so no exposure.
                    return when (bean.contactType) {
                        3 -> "local_files"
                        2 -> "settings"
                        0 -> "contacts"
                        else -> ""
                    }
                }

                7 -> return "gallery"
                // Types 8 and 12 are never reported by name; the first call per type sends one
                // tracking event with the page style and action 1, and the type stays in
                // PermissionStyleResultTracer.items until clearCaches empties it.
                8, 12 -> {
                    val k = PermissionStyleResultTracer.items
                    if (!k.contains(type)) {
                        val tracer: app.tracking.TrackingEvent =
                            PermissionStyleResultTracer()
                        tracer.y("style", SearchConfig.getSearchPageStyle().toString())
                        tracer.y("action", "1")
                        app.tracking.TrackingEvent.w(tracer, 3)
                        k.add(type)
                    }
                    return ""
                }

                9, 10 -> return "local_files"
                11 -> return "contacts"
                14 -> return "recorder"
                15 -> return "shortcuts"
                16 -> return "booking"
                17 -> return "youtube"
                18 -> return "tiktok"
                19 -> return "widget"
                20 -> return "themes"
                21 -> return "mi_video"
                22 -> return "spotify"
                23 -> return "mi_music"
                24 -> return "lazada"
                25 -> return "game_center"
                26, 27 -> return "note"
                28, 29, 30 -> return "messages"
                998 -> return "browser"
                // Type 999 checks the region first, then whether the AI answer scene is on.
                999 -> {
                    // 俄版
                    if ("RU".equals(CommonUtils.region, ignoreCase = true)) {
                        return "yandex"
                    }
                    return if (SearchConfig.isAiAnswerSceneEnabled())
                        "related_search_ai"
                    else
                        "related_search"
                }

                1000 -> return "in_app_search"
            }
            // Unlisted types fall through to an empty name, which reportExposure skips.
            return ""
        }
    }
}
