/*
 * Shows search results in a RecyclerView inside a pull-to-refresh layout and reports which result
 * cards the user has seen. Pulling down does not reload results. It ends the refresh right away,
 * selects the search text and reopens the keyboard through the SearchBarController, so that
 * controller must be set before the first pull. The impression report reads the visible rows, maps
 * each card's numeric type to a location string with getCardLocation, and skips locations already
 * in CardReportTracker.reportedCards. It then sends a generic event plus details specific to that
 * card type. addAppResult picks a card type and source from a local app's package name and appends
 * the card to the adapter.
 */
package miui.branch.searchpage

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import globalsearch.bestmatch.BestMatchResult
import bestmatch.FinderBestMatchResult
import finder.config.SearchConfig
import miui.utils.PrefsUtils
import finder.FinderItem
import finderapp.SelleTecItem
import androidx.core.content.ContextCompat
import logging.Logger
import miui.branch.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import miui.branch.searchpage.bean.AppsGroupBean
import miui.branch.searchpage.bean.ExtendsBean
import miui.branch.searchpage.bean.ExtendsGroupBean
import miui.branch.searchpage.bean.FinderExtendsGroupBean
import miui.branch.searchpage.bean.OnlineAppsGroupBean
import miui.branch.searchpage.bean.SearchInAppGroupBean
import miui.branch.searchpage.bean.ShortcutsGroupBean
import miui.branch.searchpage.bean.SuggestionsGroupBean
import miui.branch.searchpage.view.SearchResultRecyclerView
import miui.branch.zeroPage.BranchMaskListAdapter.HistoryClearListener
import miui.browser.branch.R
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import miui.utils.CardReportTracker
import miui.utils.DarkModeUtils
import miui.utils.PageListener
import miui.utils.PageListenerRegistry
import app.logging2.ShortcutInfo2
import resultitem.ResultItem
import searchbar.SearchBarController
import searchresult.LiveDataObserver
import searchresult.ResultCard
import searchresult.ResultDataObserver
import searchresult.ResultItemListener
import searchresult.ResultScrollListener
import searchresult.SearchResultAdapter
import sms.SmsItem
import support.ActivitySupport
import tracking.ImpressionEvent
import tracking.SearchSession
import tracking.TrackEvent
import com.mi.globalminusscreen.utiltools.util.AppUtils
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The page is the refresh listener for its own EasyRefreshLayout. It is also a PageListener, so
 * registry-driven refresh and reload calls reach it, and a HistoryClearListener, which only resets
 * pendingQuery.
 */
open class BranchSearchResultPage : RelativeLayout, EasyRefreshLayout.OnRefreshListener, PageListener, HistoryClearListener {
    
    /**
     * Stays null until setSearchBarController is called. The touch-dispatch hook reads it with a
     * safe call, but onRefresh uses !!, so a pull with no controller throws.
     */
    @JvmField
    var searchBarController: SearchBarController? = null
    /**
     * Assigned in onFinishInflate from easy_layout. Like the other lateinit views, reading it
     * before inflation finishes throws UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: EasyRefreshLayout
    /**
     * Sent as the "query" value of every impression event, and passed along when addAppResult
     * reports a new card.
     */
    @JvmField
    var jumpToBrowserText: String = ""
    @JvmField
    var viewMoreListener: IViewMoreListener? = null

    /**
     * Its items list is read by position in reportCardImpressions and appended to by addAppResult.
     */
    lateinit var adapter: SearchResultAdapter
    /**
     * reportCardImpressions casts the list's layout manager to LinearLayoutManager, so the
     * TopLayoutManager set here must satisfy that cast.
     */
    lateinit var layoutManager: TopLayoutManager
    /**
     * Must be a SearchResultRecyclerView, because onFinishInflate casts it to that type to install
     * the dispatch hook.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Taken directly from the constructor argument and used for resources, permission checks and
     * app-name lookups.
     */
    @JvmField
    val context: Context
    @JvmField
    val cache = ConcurrentHashMap<Any, Any>()
    /**
     * Built while the page is being constructed, but only registered on the adapter in
     * onFinishInflate.
     */
    @JvmField
    val dataObserver = ResultDataObserver(this)
    /**
     * Starts as an empty string and becomes null after onHistoryClear, so empty and null are
     * distinct states.
     */
    @JvmField
    var pendingQuery: String? = ""
    @JvmField
    val callbackListener = LiveDataObserver(this, 2)

    /**
     * The one- and two-argument constructors pass a null attribute set and style 0 down to the
     * three-argument one, so registration happens once per instance.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defaultStyle: Int) : super(
        context, attributeSet, defaultStyle
    ) {
        this.context = context
        // The registry holds only a SoftReference, so that entry alone does not keep the page from
        // being collected under memory pressure.
        PageListenerRegistry.getInstance().listeners.add(
            SoftReference(
                this
            )
        )
    }

    open fun setSearchBarController(controller: SearchBarController) {
        searchBarController = controller
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onFinishInflate() {
        super.onFinishInflate()
        // Uses the stored constructor context, which the touch listener below casts to Activity.
        val context = context
        recyclerView = findViewById(R.id.branch_search_result_page_rv)
        layoutManager = TopLayoutManager(1, false)
        adapter = SearchResultAdapter(context, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Every touch on the list hides the input method. The cast needs an Activity context, and
        // returning false lets scrolling and clicks proceed normally.
        recyclerView.setOnTouchListener { _, _ ->
            DarkModeUtils.hideInputMethod(context as Activity, recyclerView)
            false
        }
        (recyclerView as SearchResultRecyclerView).setOnDispatchTouchListener { searchBarController?.hideKeyboard() }
        // Below API 31 over-scroll effects are turned off. From API 31 the platform default is
        // kept.
        if (Build.VERSION.SDK_INT < 31) {
            recyclerView.overScrollMode = OVER_SCROLL_NEVER
        }
        // Click and "more" actions each get their own ResultItemListener bound to this page.
        adapter.clickListener = ResultItemListener(this)
        adapter.moreListener = ResultItemListener(this)
        // Registered here rather than in the constructor, because the adapter only exists from
        // this point.
        adapter.registerAdapterDataObserver(dataObserver)
        refreshLayout = findViewById(R.id.easy_layout)
        // The header is inflated with no parent, so no parent layout params are applied when it is
        // inflated.
        val headView = LayoutInflater.from(getContext()).inflate(R.layout.selletec_ui_branch_pull_to_keyboard_header, null)
        refreshLayout.setRefreshHeadView(headView)
        refreshLayout.setOnRefreshListener(this)
        // Pull-to-refresh must stay enabled, because the pull gesture is how the user brings the
        // keyboard back.
        refreshLayout.setEnablePullToRefresh(true)
        refreshLayout.setFastScrollMode(true)
        recyclerView.addOnScrollListener(ResultScrollListener(this))
    }

    /**
     * Completing first returns the header at once, because no data is loaded.
     */
    final override fun onRefresh() {
        refreshLayout.refreshComplete()
        // Selecting all the text lets the next keystrokes replace the whole current query.
        searchBarController!!.searchInput.selectAll()
        searchBarController!!.showKeyboard()
    }

    /**
     * Load-more is not supported, so this callback does nothing.
     */
    final override fun onLoadMore() {
    }

    final override fun onHistoryClear() {
        pendingQuery = null
    }

    /**
     * The adapter is cleared and Logger reset before the data is refreshed. reloadContent below
     * repeats the same three steps in the same order.
     */
    final override fun refreshContent() {
        adapter.clearData()
        Logger.reset()
        adapter.refreshData()
    }

    final override fun reloadContent() {
        adapter.clearData()
        Logger.reset()
        adapter.refreshData()
    }

    open fun setJumpToBrowserText(text: String) {
        jumpToBrowserText = text
    }

    open fun setViewMoreListener(viewMoreListener: IViewMoreListener?) {
        this.viewMoreListener = viewMoreListener
    }

    // Reports each visible card location once per search.
    fun reportCardImpressions() {
        // May be called before inflation has finished, and then returns without reporting.
        if (!::recyclerView.isInitialized) {
            return
        }
        val rv = recyclerView
        val lm = rv.layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()
        val last  = lm.findLastVisibleItemPosition()
        // Both finders return -1 when no row is visible. An empty list gives first = -1 and last =
        // -1, so nothing is reported.
        if (first < 0 || last < 0 || first > last) {
            return
        }
        for (pos in first..last) {
            // Positions past the end of items, or a null items list, are skipped instead of
            // throwing.
            val card = adapter.items?.getOrNull(pos) ?: continue
            val type = card.cardType
            // Looking up ids 6 and 11 can also send the one-time permission-style event as a side
            // effect.
            val location = getCardLocation(type, card)
            // Computed before the empty-location check. A card of type 0 must carry a
            // BestMatchResult, or the cast throws.
            val typeStr = if (type == 0) (card.data as BestMatchResult).reportType() else ""
            // Cards with no location, such as type 3 with contactType 1 or an unmapped id like 4,
            // are never reported.
            if (TextUtils.isEmpty(location)) {
                continue
            }
            val bean = card.data
            val jumpToBrowserText1 = jumpToBrowserText
            val reportedCards = CardReportTracker.reportedCards
            // Deduplication is by location string, not by card. Types 7 and 9 both map to
            // "local_files", so only the first one seen is reported.
            if (reportedCards.contains(location)) {
                continue
            }
            // Each new location first gets this generic impression event, and detail events follow
            // below.
            Analytics.trackEvent("result_page_card_imp_2", "location", location)
            // The location is marked before the detail events, so if a cast below throws, it is
            // still treated as reported.
            reportedCards.add(location)
            // A best-match card also sends action "1" along with the type string taken from the
            // result.
            if ("best_match".equals(location)) {
                val bestEvent = mutableMapOf<String, String>(
                    "action" to "1",
                    "type" to typeStr
                )
                Analytics.trackEventMap("result_page_best_match", bestEvent)
            } else if ("browser".equals(location)) {
                // Only "browser" and "related_search" call reportCardShown, with 1 and 2. The
                // RU-region location does not.
                DarkModeUtils.reportCardShown(1)
            } else if ("related_search".equals(location)) {
                DarkModeUtils.reportCardShown(2)
            }
            when (location) {
                "shortcuts" -> {
                    val shortcutsBean = bean as ShortcutsGroupBean
                    // Shortcut cards pass their whole info list along with the query text.
                    androidx.camera.core.impl.utils.executor.i_2.F(location, jumpToBrowserText1, shortcutsBean.infoList)
                }
                "local_app" -> {
                    val appsBean = bean as AppsGroupBean
                    androidx.camera.core.impl.utils.executor.i_2.C(location, jumpToBrowserText1, appsBean.appInfoList)
                }
                "recorder" -> {
                    // Recorder and gallery cards come from addAppResult, which wraps contents in a
                    // ResultItem. The inner item is unwrapped here, and the SMS flag is always
                    // false.
                    val findGrpBean = bean as FinderExtendsGroupBean<*>
                    androidx.camera.core.impl.utils.executor.i_2.B(location, (findGrpBean.contents as ResultItem).item, false, jumpToBrowserText1)
                }
                "gallery" -> {
                    val findGrpBean = bean as FinderExtendsGroupBean<*>
                    androidx.camera.core.impl.utils.executor.i_2.B(location, (findGrpBean.contents as ResultItem).item, false, jumpToBrowserText1)
                }
                "more_app" -> {
                    val onlineAppsGroupBean = bean as OnlineAppsGroupBean
                    val appList = onlineAppsGroupBean.appInfoList
                    // Sends one impression per online app. Apps without a raw display name are
                    // skipped, and a null or empty list sends nothing.
                    if (appList != null && !appList.isEmpty()) {
                        for (onlineRecAppInfo in appList) {
                            val name = onlineRecAppInfo.display_name_raw
                            if (!TextUtils.isEmpty(name)) {
                                val eventParams: TrackEvent = ImpressionEvent()
                                eventParams.put("location_card", location)
                                eventParams.put("package_name", onlineRecAppInfo.package_name)
                                eventParams.put("content", name)
                                var id = SearchSession.getSearchSessionId(false)
                                eventParams.put("search_session_id", id)
                                eventParams.put("query", jumpToBrowserText1)
                                TrackEvent.send(eventParams)
                            }
                        }
                    }
                }
                "in_app_search" -> {
                    // Uses the package name as both package_name and content, and skips entries
                    // with an empty package name.
                    val searchInAppGroupBean = bean as SearchInAppGroupBean
                    val appList2 = searchInAppGroupBean.appList
                    if (appList2 != null && !appList2.isEmpty()) {
                        for (appConfig in appList2) {
                            val packageName = appConfig.packageName
                            if (!TextUtils.isEmpty(packageName)) {
                                val eventParams: TrackEvent = ImpressionEvent()
                                eventParams.put("location_card", location)
                                eventParams.put("package_name", appConfig.packageName)
                                eventParams.put("content", packageName)
                                var id = SearchSession.getSearchSessionId(false)
                                eventParams.put("search_session_id", id)
                                eventParams.put("query", jumpToBrowserText1)
                                TrackEvent.send(eventParams)
                            }
                        }
                    }
                }
                "browser" -> {
                    // The browser card has no item details, so package and content are sent empty.
                    val eventParams: TrackEvent = ImpressionEvent()
                    eventParams.put("location_card", location)
                    eventParams.put("package_name", "")
                    eventParams.put("content", "")
                    var id = SearchSession.getSearchSessionId(false)
                    eventParams.put("search_session_id", id)
                    eventParams.put("query", jumpToBrowserText1)
                    TrackEvent.send(eventParams)
                }
                "best_match" -> {
                    // A second detail depends on the result's SearchType. Types not listed below
                    // get only the generic and best_match events.
                    val bestMatch = bean as BestMatchResult
                    val searchType = bestMatch.type
                    when (searchType) {
                        BestMatchItem.SearchType.CONTACT, BestMatchItem.SearchType.SETTING -> {
                            // Contact and setting results carry a single ExtendsBean, which is
                            // wrapped in a one-element list.
                            val extendsBean = bestMatch.payload() as ExtendsBean
                            androidx.camera.core.impl.utils.executor.i_2.A(location, jumpToBrowserText1, mutableListOf(extendsBean))
                        }
                        BestMatchItem.SearchType.GALLERY, BestMatchItem.SearchType.FILE,
                        BestMatchItem.SearchType.NOTE, BestMatchItem.SearchType.RECORDER -> {
                            // These four search types require the result to be a
                            // FinderBestMatchResult.
                            val finderItem = (bestMatch as FinderBestMatchResult).item
                            androidx.camera.core.impl.utils.executor.i_2.E(location, finderItem, jumpToBrowserText1)
                        }
                        BestMatchItem.SearchType.SHORTCUT -> {
                            val shortcutInfo2 = bestMatch.payload() as ShortcutInfo2
                            androidx.camera.core.impl.utils.executor.i_2.F(location, jumpToBrowserText1, mutableListOf(shortcutInfo2))
                        }
                        BestMatchItem.SearchType.SMS -> {
                            val smsItem = bestMatch.payload() as SmsItem
                            androidx.camera.core.impl.utils.executor.i_2.D(location, jumpToBrowserText1, mutableListOf(smsItem))
                        }
                        BestMatchItem.SearchType.APP -> {
                            // App results already carry a list as their payload.
                            val appList3 = bestMatch.payload()
                            androidx.camera.core.impl.utils.executor.i_2.C(location, jumpToBrowserText1, appList3 as MutableList<*>)
                        }
                        else -> {}
                    }
                }
                "settings" -> {
                    val extendsGroupBean = bean as ExtendsGroupBean
                    androidx.camera.core.impl.utils.executor.i_2.A(location, jumpToBrowserText1, extendsGroupBean.contents)
                }
                "local_files", "contacts", "related_search", "yandex", "time", "messages", "note", "mi_video", "mi_music", "game_center" -> {
                    // For suggestion cards, each entry is turned into text with toString, and
                    // blank phrases are skipped.
                    if ("related_search".equals(location) || "yandex".equals(location)) {
                        val suggestionsGroupBean = bean as SuggestionsGroupBean
                        val list = suggestionsGroupBean.contents
                        if (list != null && !list.isEmpty()) {
                            for (next in list) {
                                val phrase = next.toString()
                                if (!TextUtils.isEmpty(phrase)) {
                                    val eventParams: TrackEvent = ImpressionEvent()
                                    eventParams.put("location_card", location)
                                    eventParams.put("package_name", "")
                                    eventParams.put("content", phrase)
                                    var v2 = SearchSession.getSearchSessionId(false)
                                    eventParams.put("search_session_id", v2)
                                    eventParams.put("query", jumpToBrowserText1)
                                    TrackEvent.send(eventParams)
                                }
                            }
                        }
                    } else if (bean is ExtendsGroupBean) {
                        val extendsGroupBean2 = bean as ExtendsGroupBean
                        androidx.camera.core.impl.utils.executor.i_2.A(location, jumpToBrowserText1, extendsGroupBean2.contents)
                    } else if (bean is FinderExtendsGroupBean<*>) {
                        val findGrpBean = bean as FinderExtendsGroupBean<*>
                        val contents = findGrpBean.contents
                        // FinderItem contents are passed as they are, while ResultItem contents
                        // are unwrapped first. The flag is true only when the source is
                        // SearchableSource.SMS.
                        if (contents is FinderItem) {
                            val z = findGrpBean.source == SearchableSource.SMS
                            androidx.camera.core.impl.utils.executor.i_2.B(location, contents, z, jumpToBrowserText1)
                        } else if (contents is ResultItem) {
                            var t = contents.item
                            val z = findGrpBean.source == SearchableSource.SMS
                            androidx.camera.core.impl.utils.executor.i_2.B(location, t, z, jumpToBrowserText1)
                        }
                    }
                }
            }
        }
    }

    // Adds a finder card for a local app result; apps with missing permissions or search entry are skipped.
    fun addAppResult(app: FinderItem, sortId: Int, supportL2: Boolean) {
        // This default survives only in the contacts branch, which sets no card type. For example,
        // a contacts app ends up with type 10, which getCardLocation maps to "contacts".
        var cardType = 10
        // Any FinderItem that is not a SelleTecItem makes this cast throw.
        val appItem = app as SelleTecItem
        val packageName = appItem.component.packageName
        // The unmatched-package branch keeps OTHER as the source.
        var type = SearchableSource.OTHER
        val context = context

        // Each branch sets the source and card type as a side effect and yields a title. A null
        // title drops the card.
        val cardTitle: String? = when (packageName) {
            "com.miui.gallery" -> {
                // Only with supportL2 must the search activity exist and, from API 33, all three
                // media permission checks return 0 (below it, the storage read check); any other
                // result drops the card. Without supportL2 the gallery card is always added.
                if (supportL2 && (!ActivitySupport.isActivityAvailable("com.miui.gallery/.search.SearchActivity")
                            || (if (Build.VERSION.SDK_INT < 33) ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0
                            else (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != 0
                            || ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") != 0
                            || ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_AUDIO") != 0)))
                ) {
                    null
                } else {
                    type = SearchableSource.GALLERY
                    cardType = 5
                    context.resources.getString(R.string.search_card_title_photo)
                }
            }
            "com.miui.videoplayer" -> {
                type = SearchableSource.MI_VIDEO
                cardType = 16
                AppUtils.getAppName(context, packageName).toString()
            }
            "com.android.soundrecorder" -> {
                type = SearchableSource.RECORDER
                cardType = 12
                context.resources.getString(R.string.search_card_title_recorder)
            }
            "com.android.contacts", "com.google.android.contacts" -> {
                type = SearchableSource.CONTACT
                context.resources.getString(R.string.branch_contacts)
            }
            "com.android.mms" -> {
                // The SMS read permission is checked against the AppHolder context rather than the
                // page context. With supportL2, the tab activity must also exist.
                if (ContextCompat.checkSelfPermission(AppHolder.instance.context, "android.permission.READ_SMS") == 0
                    && (!supportL2 || ActivitySupport.isActivityAvailable("com.android.mms/.ui.MmsTabActivity"))
                ) {
                    type = SearchableSource.MMS
                    // Both 22 and 23 map to "messages" in getCardLocation.
                    cardType = if (supportL2) 23 else 22
                    context.resources.getString(R.string.card_title_sms)
                } else {
                    null
                }
            }
            "com.miui.player" -> {
                type = SearchableSource.MI_MUSIC
                cardType = 17
                AppUtils.getAppName(context, packageName).toString()
            }
            "com.xiaomi.glgm" -> {
                type = SearchableSource.GAME_CENTER
                cardType = 18
                AppUtils.getAppName(context, packageName).toString()
            }
            "com.mi.android.globalFileexplorer" -> {
                // With supportL2, both the tab activity and all-files storage access are required.
                // Type 9 and type 7 both map to "local_files".
                if (supportL2 && (!ActivitySupport.isActivityAvailable("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity")
                            || !Environment.isExternalStorageManager())
                ) {
                    null
                } else {
                    type = SearchableSource.FILE
                    cardType = if (supportL2) 9 else 7
                    context.resources.getString(R.string.local_file)
                }
            }
            "com.miui.notes" -> {
                // Both 19 and 20 map to "note" in getCardLocation.
                if (supportL2 && !ActivitySupport.isActivityAvailable("com.miui.notes/.ui.NotesListActivity")) {
                    null
                } else {
                    type = SearchableSource.NOTE
                    cardType = if (supportL2) 20 else 19
                    context.resources.getString(R.string.card_title_note)
                }
            }
            "com.booking" -> {
                type = SearchableSource.BOOKING
                cardType = 14
                AppUtils.getAppName(context, packageName).toString()
            }
            "com.android.thememanager" -> {
                type = SearchableSource.MI_THEME
                cardType = 15
                AppUtils.getAppName(context, packageName).toString()
            }
            else -> {
                // Type 25 makes getCardLocation return the card title itself, so an app named
                // "Calculator" is reported under location "Calculator".
                cardType = 25
                AppUtils.getAppName(context, packageName).toString()
            }
        }

        // A null or empty title, for example an empty app name, adds no card and reports nothing.
        if (!cardTitle.isNullOrEmpty()) {
            val adapter = this.adapter
            // The sort id is stored with the item inside the ResultItem. The card is keyed by the
            // source's enum name.
            val resultItem = ResultItem(sortId, appItem)
            val bean = FinderExtendsGroupBean(cardTitle, type, resultItem)
            adapter.items.add(ResultCard.create(cardType, bean, type.name))
            // The adapter is notified after every single add, not once per batch.
            adapter.notifyDataUpdated()
            // Called only when a card was actually added, with the source's reportName, the item
            // and the current query text.
            androidx.camera.core.impl.utils.n_2.m0(type.reportName, appItem, jumpToBrowserText)
        }
    }

    companion object {
        /**
         * Has the same value as the id that getCardLocation maps to "best_match".
         */
        const val DEFAULT_CARD_ID = 0

        @JvmStatic
        fun getCardLocation(cardId: Int, item: ResultCard): String {
            if (cardId == 0) return "best_match"
            if (cardId == 1) return "local_app"
            if (cardId == 2) return "more_app"
            if (cardId == 3) {
                // Id 3 requires ExtendsGroupBean data. Content types other than 0, 2 and 3 give
                // "".
                val contactType = (item.data as ExtendsGroupBean).contactType
                if (contactType == 3) return "local_files"
                if (contactType == 2) return "settings"
                if (contactType == 0) return "contacts"
                return ""
            }
            if (cardId == 5) {
                return "gallery"
            }
            if (cardId == 6 || cardId == 11) {
                // The permission card style is reported once per card id.
                val set = CardReportTracker.reportedPermissionCards
                // The set is keyed by card id, so 6 and 11 each send the style event once, and
                // both still return "browser".
                if (!set.contains(cardId)) {
                    val map = LinkedHashMap<String, Any>()
                    map["action"] = 1
                    // -1 means not loaded yet. The remote value is fetched once with a default of
                    // 1 and then cached in SearchConfig.cachedPermissionStyle.
                    if (SearchConfig.cachedPermissionStyle == -1) {
                        SearchConfig.cachedPermissionStyle = PrefsUtils.getInstance().getInt("result_page_permission_style", 1)
                    }
                    map["style"] = SearchConfig.cachedPermissionStyle
                    Analytics.trackEventValues("result_page_permission_style", map)
                    set.add(cardId)
                }
                return "browser"
            }
            if (cardId == 9) {
                return "local_files"
            }
            if (cardId == 7) {
                return "local_files"
            }
            if (cardId == 10) {
                return "contacts"
            }
            if (cardId == 13) {
                return "shortcuts"
            }
            if (cardId == 998) {
                return "browser"
            }
            if (cardId == 999) {
                val szStringExtra = app.bridge.CommonUtils.getRegion()
                // The region match ignores case, so "ru" and "RU" both choose the RU-specific
                // location.
                if ("RU".equals(szStringExtra, true)) {
                    return "yandex"
                }
                return "related_search"
            }
            if (cardId == 1000) {
                return "in_app_search"
            }
            if (cardId == 19 || cardId == 20) {
                return "note"
            }
            if (cardId == 14) {
                return "booking"
            }
            if (cardId == 15) {
                return "themes"
            }
            if (cardId == 16) {
                return "mi_video"
            }
            if (cardId == 17) {
                return "mi_music"
            }
            if (cardId == 18) {
                return "game_center"
            }
            if (cardId == 12) {
                return "recorder"
            }
            if (cardId == 21 || cardId == 22 || cardId == 23) {
                return "messages"
            }
            // Type 25 requires FinderExtendsGroupBean data, and its title becomes the location.
            return if (cardId == 25) (item.data as FinderExtendsGroupBean<*>).title else "";
        }
    }
}
