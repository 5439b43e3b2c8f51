/*
 * Binds the zero-page home list: a RecyclerView adapter with several item types, where each type
 * number picks a layout registered in init and a branch in convert. News cards (type 7) are set up
 * in onViewAttachedToWindow instead. Binding reads data from the shared BranchMaskViewModel, which
 * is built with a reference to this adapter and later receives the RecyclerView and several
 * listeners. Impression analytics run through reportVisibleItems each time scrolling stops, and
 * through reportTabEvent for news channels; StatUtils sets keep each page type to one report. The
 * NLP guide card observes LiveData and removes itself from the list when its display rules fail.
 */
package miui.branch.zeroPage

import actions.ClearHistoryClickListener
import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Outline
import android.os.Build
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import baseadapter.ItemViewHolder
import baseadapter.MultiItemAdapter
import callbacks.DeniedCallback
import com.mi.globalminusscreen.service.top.shortcuts.CloseGuideClickListener
import com.mi.globalminusscreen.service.track.GrantedCallback
import app.altefen.util.AlteFenUtils
import app.util4.Logger2
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import dialogs.PermissionSettingDialog
import miui.branch.BranchActivity
import miui.branch.zeroPage.apps.AppLibraryAdapter
import miui.branch.zeroPage.apps.AppLibraryManager
import miui.branch.zeroPage.bean.AdListItem
import miui.branch.zeroPage.bean.BranchMaskListItem
import miui.branch.zeroPage.bean.Channel
import miui.branch.zeroPage.bean.HistoryItem
import miui.branch.zeroPage.bean.NewsCardItem
import miui.branch.zeroPage.local.LocalAppRecommendManager
import miui.branch.zeroPage.local.QuickLinkAppInfo
import miui.branch.zeroPage.monitorcenter.viewholder.MonitorCenterViewHolder
import miui.branch.zeroPage.news.SlidingTabLayout
import miui.branch.zeroPage.news.WrapContentViewPager
import miui.branch.zeroPage.viewmodel.BranchMaskViewModel
import miui.branch.zeroPage.views.flowlayout.HistoryFlowLayout
import com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout.HistoryTagAdapter
import miui.browser.branch.R
import miui.utils.PrefsUtils
import miui.utils.StatUtils
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.GridSpacingDecoration
import miuix.appcompat.app.AlertDialog
import nlp.NLPManager
import permission.PermissionRequest
import permission.PermissionSource
import permission.PermissionStatus
import shared.SharedViews
import tags.HistoryTagClickListener
import miui.utils.DarkModeUtils

/** 首页例表页 */
class BranchMaskListAdapter(private val context: Context) :
    MultiItemAdapter<BranchMaskListItem, ItemViewHolder>(context) {
    private var historyClearListener: HistoryClearListener? = null
    private var dialog: AlertDialog? = null
    /**
     * Holds the observer currently attached to the NLP needShowData LiveData, so a rebind of the
     * guide card can detach it before attaching a new one.
     */
    private var nlpGuideObserver: FromLanguageObserver? = null
    /**
     * Corner radius in pixels, read once from the all_app_item_icon_corner dimension.
     */
    val iconCorner: Int
    var viewModel: BranchMaskViewModel

    init {
        val density = context.resources.displayMetrics.density
        iconCorner = context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_corner)

        // 注册多类型布局
        addItemType(0, R.layout.all_apps_search_nlp_guide)
        addItemType(1, R.layout.all_apps_search_recommend)
        addItemType(5, R.layout.all_apps_search_monitor_center)
        addItemType(6, R.layout.all_apps_search_library)
        addItemType(2, R.layout.all_apps_search_hot_ad)
        addItemType(4, R.layout.all_apps_search_native_ad)
        addItemType(3, R.layout.all_apps_search_history)
        addItemType(7, R.layout.all_apps_search_news)

        // Created only after every type is registered, and given this adapter so the view model
        // can reach back into it.
        viewModel = BranchMaskViewModel(context, this)
    }

    /**
     * 检查存储权限，必要时根据权限状态引导用户至设置页面开启权限
     */
    fun requestStoragePermissions(source: PermissionSource) {
        val isAllAllGranted: Boolean
        // On Android 13 and later the flag is true if any of the three media permissions can still
        // be requested; on older versions it checks only WRITE_EXTERNAL_STORAGE.
        isAllAllGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (source as PermissionStatus).canRequest("android.permission.READ_MEDIA_IMAGES")
                    || source.canRequest("android.permission.READ_MEDIA_VIDEO")
                    || source.canRequest("android.permission.READ_MEDIA_AUDIO")
        } else {
            (source as PermissionStatus).canRequest("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        // The granted check always tests the three READ_MEDIA permissions, whatever the SDK level;
        // only when all three are held does NLP start right away.
        if ((source as PermissionStatus).isGranted("android.permission.READ_MEDIA_IMAGES") && source
                .isGranted("android.permission.READ_MEDIA_VIDEO") && source.isGranted("android.permission.READ_MEDIA_AUDIO")
        ) {
            NLPManager.instance.startTalraRen(context as Activity)
        } else if (isAllAllGranted) {
            // When the permissions can still be requested, asks for SearchUtils' required set,
            // with granted and denied callbacks built around this adapter.
            PermissionRequest.request(
                context,
                source,
                GrantedCallback(this, 4),
                DeniedCallback(this, 5),
                false,
                *SearchUtils.getRequiredPermissions()
            )
        } else {
            // When no permission can be requested, shows a dialog naming the storage permission
            // instead of asking again.
            val sdCardPermissionName =
                context.resources.getString(R.string.permission_open_storage)
            PermissionSettingDialog(
                context,
                sdCardPermissionName
            ).show()
        }
    }


    /**
     * 上报("结果展示确定打点")
     */
    fun reportVisibleItems() {
        // Sends one impression event per page type for the rows on screen; it runs after scrolling
        // stops.
        val recyclerView = this.recyclerView
        // The cast expects a LinearLayoutManager or a subclass of it, such as GridLayoutManager.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        // An empty list yields RecyclerView.NO_POSITION (-1) for both positions, so nothing is
        // reported.
        if (first < 0 || last < 0 || first > last) {
            return
        }

        for (position in first..last) {
            val item = getItemOrNull(position) ?: continue
            val type = when (item.type) {
                1 -> "1"  // 应用推荐
                2 -> "2"  //热门搜索
                3 -> "3"  // 搜索历史
                4 -> "4"
                5 -> "5"  // 监控中心
                6 -> "6"
                // News cards report their tab events on every call and then give an empty type, so
                // they never enter the deduplication set below.
                7 -> { // 热闻tab
                    if (item is NewsCardItem) {
                        reportTabEvent(item, item.curSelectedPager)
                    }
                    ""
                }

                // The NLP guide is tracked under its own event name rather than as a type value of
                // s_search_page_imp.
                0 -> "ai_search_banner_show" // nlp 引导
                else -> ""
            }

            // StatUtils.reportedPageTypes keeps each type to one report; for example, scrolling
            // type 3 back into view sends nothing more.
            if (type.isNotEmpty() && !StatUtils.reportedPageTypes.contains(type)) {

                if ("ai_search_banner_show" == type) {
                    Analytics.trackEvent(type)
                } else {
                    Analytics.trackEvent("s_search_page_imp", "type", type)
                }
                StatUtils.reportedPageTypes.add(type)
            }
        }
    }

    interface HistoryClearListener {
        fun onHistoryClear()
    }

    /**
     * 设置卡片背景
     */
    fun applyCardBackground(view: View) {
        // Used by the recommend, hot search, history and news cards, so all share the same card
        // drawable.
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.item_card_bg))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onRecyclerViewAttached(recyclerView: RecyclerView) {
        super.onRecyclerViewAttached(recyclerView)
        // The scroll listener does two jobs: it reports impressions once the list goes idle, and
        // on downward finger movement (positive dy) it tells the shared search bar controller.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 停止滚动，上报"结果展示确定打点"
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    SharedViews.searchBarController?.onListScrolled()
                }
            }
        })
        // Touch handling is handed to RecyclerTouchListener, which gets this RecyclerView.
        recyclerView.setOnTouchListener(RecyclerTouchListener(recyclerView))
        // Hands the view model the live RecyclerView after the listeners are in place.
        viewModel.recyclerView = recyclerView
    }

    /**
     * 检测指定 recyclerView 区域内是否存在点击事件
     */
    private val rootViewClickDetector: GestureDetectorCompat by lazy {
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                (context as BranchActivity).onBackPressed()
                return false
            }
        })
    }

    /**
     * Dispatches on itemViewType. Each branch rebuilds its card's listeners and child adapters on
     * every bind, so recycled views never keep stale state.
     */
    override fun convert(helper: ItemViewHolder, item: BranchMaskListItem) {
        when (helper.itemViewType) {
            0 -> { // 引导体验页
                helper.itemView.setOnClickListener(FromLanguageClickListener(this))
                val layoutDirCorrect = AlteFenUtils.isRtlLayout()
                val ivNlpExperience = helper.itemView.findViewById<ImageView>(R.id.iv_nlp_experience)
                // In RTL layouts the experience icon is turned 180 degrees so it points the other
                // way.
                ivNlpExperience.rotation = if (layoutDirCorrect) 180F else 0F


                val owner = context as LifecycleOwner
                val nlpManager = NLPManager.instance
                val needShowData = nlpManager.needShowData
                // 判断是否需要展示 NLP 引导卡片，不需要时移除该卡片
                val observer: (Int?) -> Unit = {
                    var needShow = true
                    val application = try {
                        // The application property may not be initialised yet; that exception is
                        // treated as a missing application.
                        nlpManager.application
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    if (!nlpManager.isCloudEnabled()) {
                        Logger2.d("qsb.NLPManager", "needShowCard \u4e0d\u5c55\u793a: \u4e91\u63a7\u5173\u95ed")
                        needShow = false
                    } else if (nlpManager.nlpVersion <= 0) {
                        Logger2.d("qsb.NLPManager", "needShowCard \u4e0d\u5c55\u793a: NLP unsupport")
                        needShow = false
                    } else if (application == null) {
                        Logger2.d("qsb.NLPManager", "needShowCard \u4e0d\u5c55\u793a: application is null")
                        needShow = false
                    } else {
                        val state = PrefsUtils.getInstance().getNlpCardState()
                        val config = NLPManager.getCardConfig()
                        if (state.closeCount() >= config.maxCloseCount()) {
                            Logger2.d(
                                "qsb.NLPManager",
                                "needShowCard \u4e0d\u5c55\u793a: \u5173\u95ed\u6b21\u6570\u8d85\u8fc73\u6b21"
                            )
                            needShow = false
                        } else if (System.currentTimeMillis() - state.lastCloseTime() >= config.closeIntervalDays() * 86400000L) {
                            // A missing SMS permission or media permission keeps needShow true, so
                            // the card stays as an invitation to grant it.
                            if (ContextCompat.checkSelfPermission(application, "android.permission.READ_SMS")
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                Logger2.d("qsb.NLPManager", "needShowCard \u5c55\u793a: \u5168\u641c\u65e0\u77ed\u4fe1\u6743\u9650")
                            } else if (!SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_IMAGES")
                                || !SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_VIDEO")
                                || !SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_AUDIO")
                            ) {
                                Logger2.d(
                                    "qsb.NLPManager",
                                    "needShowCard \u5c55\u793a: \u5168\u641c\u56fe\u7247\u8bfb\u53d6\u6743\u9650"
                                )
                            } else if (nlpManager.hasAllPermissions()) {
                                Logger2.d(
                                    "qsb.NLPManager",
                                    "needShowCard \u4e0d\u5c55\u793a:\u6743\u9650\u5df2\u7ecf\u5168\u90e8\u6388\u4e88"
                                )
                                needShow = false
                            }
                        } else {
                            Logger2.d(
                                "qsb.NLPManager",
                                "needShowCard \u4e0d\u5c55\u793a:\u8ddd\u79bb\u4e0a\u6b21\u5173\u95ed\u65f6\u95f4\u5c0f\u4e8e${config.closeIntervalDays()}\u5929"
                            )
                            needShow = false
                        }
                    }
                    if (!needShow) {
                        // Removal is posted so the data list doesn't change while RecyclerView is
                        // still binding this holder. The item is looked up again by type, because
                        // its position may have shifted by then.
                        helper.itemView.post {
                            val nlpItem = data.firstOrNull { it.type == 0 }
                            if (nlpItem != null) {
                                removeAt(data.indexOf(nlpItem))
                                // Marks the card as removed in NLPManager once it leaves the list.
                                nlpManager.setCardRemoved(true)
                            }
                        }
                    }
                }
                // Without removing the old observer, each rebind would add another one, and every
                // emission would run the removal logic several times.
                nlpGuideObserver?.let { needShowData.removeObserver(it) }
                val guideObserver = FromLanguageObserver(observer)
                nlpGuideObserver = guideObserver
                needShowData.observe(owner, guideObserver)
                val close = helper.itemView.findViewById<View>(R.id.iv_close_nlp_guide)
                // The close button gets its own listener, apart from the click on the whole card.
                close.setOnClickListener(CloseGuideClickListener(this, 1))

            }

            1 -> { // 应用推荐
                val viewApp = helper.itemView.findViewById<RecyclerView>(R.id.recommend_app)

                applyCardBackground(viewApp)

                val size = LocalAppRecommendManager.maxShowCount
                // Counts of 8 or 12 use 4 columns (2 or 3 full rows); any other count uses 5, so
                // 10 apps fill 2 rows of 5.
                val useCompact = size == 8 || size == 12
                val spanCount = if (useCompact) 4 else 5
                val listener = RecommendAppAdapter(context)
                // A fresh RecommendAppAdapter is built on each bind and stored on the view model
                // as recommendListener.
                viewModel.recommendListener = listener
                val data = viewModel.recommendList
                // Its list is refilled from the view model's recommendList before the adapter is
                // attached.
                listener.appList.clear()
                listener.appList.addAll(data)
                listener.notifyDataSetChanged()
                viewApp.layoutManager = GridLayoutManager(context, spanCount)
                viewApp.adapter = listener
                val appInfos = viewModel.recommendList
                // Only the leading run of QuickLinkAppInfo entries counts; for [quick, quick, app,
                // quick] just the first two names are reported.
                val quickLinkAppInfos = appInfos.takeWhile { it is QuickLinkAppInfo }
                if (quickLinkAppInfos.isNotEmpty()) {
                    val appNames = quickLinkAppInfos
                        .map { (it as QuickLinkAppInfo).name as String }
                        .toList()
                    val tag = "s_quick_imp"
                    // The s_quick_imp tag in StatUtils.reportedEvents limits this to one burst of
                    // name events; later binds send nothing.
                    if (!StatUtils.reportedEvents.contains(tag) && appNames.size > 0) {
                        for (name in appNames) {
                            Analytics.trackEvent("s_quick_imp", "name", name)
                        }
                        StatUtils.reportedEvents.add(tag)
                    }
                }
                // Records how long app recommendations took, counted from
                // StatUtils.appRecStartTime.
                StatUtils.StatTracker.trackCompleteTime(StatUtils.appRecStartTime, "app_rec_complete_time")
            }

            2 -> { // 热门搜索
                val recyclerView = helper.getView<RecyclerView>(R.id.rv_list)
                val adItemInfo = item as AdListItem
                applyCardBackground(recyclerView)
                val adAdapter = HotAdAdapter(context)
                // A null or empty ad list sets isEmptyData; items is assigned only when there is
                // data.
                if (adItemInfo.data != null && adItemInfo.data!!
                        .isNotEmpty()
                ) {
                    adAdapter.isEmptyData = false
                    adAdapter.items = adItemInfo.data!!
                } else {
                    adAdapter.isEmptyData = true
                }

                // Hot search entries are laid out in a fixed 5-column grid.
                recyclerView.layoutManager = GridLayoutManager(context, 5)
                recyclerView.adapter = adAdapter
            }

            3 -> { // 搜索历史
                val layout: View = helper.itemView.findViewById(R.id.history_group)
                val data = (item as HistoryItem).data
                applyCardBackground(layout)

                val title = context.getResources().getString(R.string.home_search_history_title)
                val titleView = layout.findViewById<TextView>(R.id.card_title)
                // The lookups here are null-safe, so a layout without the title, clear button or
                // flow layout still binds.
                titleView?.setText(title)

                val clearBtn: View? = layout.findViewById(R.id.clear_history_btn)
                clearBtn?.setOnClickListener(ClearHistoryClickListener(this, 1))

                val flowLayout =
                    layout.findViewById<HistoryFlowLayout>(R.id.history_flowlayout)
                if (flowLayout != null) {
                    var adapter = HistoryTagAdapter(context, data)
                    flowLayout.setAdapter(adapter)

                    // Tag clicks get the same history data that fills the flow layout.
                    flowLayout.setOnTagClickListener(HistoryTagClickListener(data))
                }
            }

            4 -> {
                val clickListener =
                    ExchangeClickListener(
                        item,
                        helper,
                        this
                    )
                // The listener runs at once during bind, then is stored on the view model wrapped
                // as adItemListener.
                clickListener.run()
                viewModel.adItemListener = Context2(clickListener)
            }

            5 -> {
                // Safe only because onCreateViewHolder builds a MonitorCenterViewHolder for type
                // 5; binding is left to that holder.
                val monitorHolder = helper as MonitorCenterViewHolder
                monitorHolder.bind()
            }

            6 -> { // 应用资料库
                val libraryAdapter = AppLibraryAdapter(context)
                val recyclerView = helper.getView<RecyclerView>(R.id.app_library_grid)
                recyclerView?.run {
                    layoutManager =
                        GridLayoutManager(this@BranchMaskListAdapter.context, 2)
                    // Recycled views keep their decorations, so spacing is added only when none
                    // exists; otherwise each rebind would stack more gaps.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(GridSpacingDecoration(this@BranchMaskListAdapter.context))
                    }
                    adapter = libraryAdapter
                }
                // The library adapter is in light mode whenever dark mode is off.
                libraryAdapter.isLightMode = !DarkModeUtils.isNightMode()
                val map = AppLibraryManager.nonEmptyCategoriesMap
                // 1、更新数据源
                libraryAdapter.categories.clear()
                libraryAdapter.categories.addAll(map.values)
                for (cate in libraryAdapter.categories) {
                    // Sorting in place can throw UnsupportedOperationException; the fallback sorts
                    // an ArrayList copy and writes it back into appItems.
                    try {
                        cate.appItems.sort()
                    } catch (e: java.lang.UnsupportedOperationException) {
                        val appInfos = ArrayList(cate.appItems)
                        appInfos.sort()
                        cate.appItems.clear()
                        cate.appItems.addAll(appInfos)
                    }
                    // A category's score is the sum of its first three apps after sorting; scores
                    // 0.5, 0.3, 0.2 and 0.1 give 1.0.
                    cate.score = 0f
                    for (app in cate.appItems.take(3)) {
                        cate.score += app.score
                    }
                }
                // Categories are sorted by their own natural ordering, only after every score has
                // been recomputed.
                libraryAdapter.categories.sort()

                // 2、更新数据内容
                libraryAdapter.notifyDataSetChanged()
                // A new AppLibraryItemListener is set on the library adapter each bind.
                libraryAdapter.itemListener = AppLibraryItemListener()
                // 3、播放动画
                val libraryView = helper.getView<RecyclerView>(R.id.app_library_grid)
                // Plays the grid's layout animation again on each bind.
                libraryView?.scheduleLayoutAnimation()
            }
        }
    }

    /**
     * When the animation completes, the view can be clicked again and any animation on it is
     * cleared.
     */
    class RefreshCompleteListener(val view: View) :
        miui.branch.zeroPage.news.AnimationCompleteListener {
        override fun onComplete() {
            view.setClickable(true)
            view.clearAnimation()
        }
    }

    /**
     * The rotate animation is loaded once, on the first news card attach, with a linear
     * interpolator, and then shared.
     */
    var rotateAnim: Animation? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The monitor center needs its own holder type, which convert casts back for binding.
        return if (viewType == 5) { // 监控中心
            val itemView =
                LayoutInflater.from(context)
                    .inflate(R.layout.all_apps_search_monitor_center, parent, false)
            MonitorCenterViewHolder(
                context, itemView
            )
        } else super.onCreateViewHolder(parent, viewType)
    }

    /**
     * News cards are fully rebuilt each time they attach: tabs, pager adapter, outline and refresh
     * listener. Each attach also resets the card to the first tab and reports its tab events.
     */
    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == 7) { // 热门话题
            val layout: View = holder.itemView.findViewById(R.id.rec_common_container)
            if (rotateAnim == null) {
                rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
                rotateAnim?.setInterpolator(LinearInterpolator())
            }
            applyCardBackground(layout)

            // The position must hold a NewsCardItem; the cast fails on any other item or a null
            // one.
            val item = getItemOrNull(holder.bindingAdapterPosition) as NewsCardItem
            val placeIV = layout.findViewById<AppCompatImageView>(R.id.placeIV)

            // The placeholder image is shown on attach and hidden once a tab is selected.
            placeIV.setVisibility(View.VISIBLE)
            val slidingTabLayout: SlidingTabLayout = layout.findViewById(R.id.newsTab)
            val pager =
                layout.findViewById<WrapContentViewPager>(R.id.newsPager) as ViewPager
            slidingTabLayout.setOnTabSelectListener(object : miui.branch.zeroPage.news.OnTabSelectListener {
                override fun onTabReselect() {}
                // Selecting a tab reports its events, then stores the position in
                // curSelectedPager, which reportVisibleItems reuses later.
                override fun onTabSelect(position: Int) {
                    reportTabEvent(item, position)
                    item.curSelectedPager = position
                    placeIV.setVisibility(View.GONE)
                }
            })
            val pagerAdapter = NewsPagerAdapter(context as FragmentActivity, item.data)
            pagerAdapter.loadListener = com.airbnb.lottie.c_2(placeIV)
            pager.setAdapter(pagerAdapter)
            // Tabs are bound to the pager only when titles exist; with no titles the tab strip is
            // left unbound.
            if (item.titles != null && item.titles!!.isNotEmpty()) {
                slidingTabLayout.setViewPager(
                    pager, item.titles!!.toTypedArray<String>()
                )
            }
            // Clips the card to a rounded rectangle using the view's measured size and the
            // hot_news_card_corner dimension.
            layout.setOutlineProvider(object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(),
                        context.getResources().getDimension(R.dimen.hot_news_card_corner)
                    )
                }
            })
            layout.setClipToOutline(true)

            // Resets to page 0 without smooth scrolling, so a reattached card always starts on the
            // first tab.
            pager.setCurrentItem(0, false)
            item.curSelectedPager = 0
            reportTabEvent(item, 0)

            val refreshIV: View? = layout.findViewById(R.id.refresh_icon)
            // The refresh icon gets the card item and its pager adapter so it can reload that
            // content.
            refreshIV?.setOnClickListener(NewsRefreshClickListener(this, item, pagerAdapter))
            StatUtils.StatTracker.trackCompleteTime(StatUtils.hotSearchStartTime, "hot_search_complete_time")
        }
    }



    companion object {
        const val NO_TYPE = 0

        /**
         * Sends a tab_show event for every channel with a non-empty id, then tab_imp for the
         * selected channel. A null or empty channel list sends nothing.
         */
        fun reportTabEvent(item: NewsCardItem, index: Int) {
            item.data ?: return
            if (item.data!!.isEmpty()) {
                return
            }
            val channels: List<Channel> = item.data!!
            for (channel in channels) {
                if (!channel.id.isNullOrEmpty()) {
                    StatUtils.StatTracker.trackTabEvent("tab_show",channel.id)
                }
            }
            // An index past the end falls back to the first channel; with 3 channels, index 5
            // reports channels[0].
            val curTabChannel = if (channels.size > index) channels[index] else channels[0]
            if (!curTabChannel.id.isNullOrEmpty()) {
                StatUtils.StatTracker.trackTabEvent("tab_imp",curTabChannel.id)
            }
        }
    }
}
