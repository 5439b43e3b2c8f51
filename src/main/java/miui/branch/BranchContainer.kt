/*
 * Hosts the search screen as one layout: a search bar on top, and below it a mask view, a result
 * page and a directed result page. It implements SearchBarCallbacks, so each result callback goes
 * to whichever result page is currently VISIBLE. Page work is posted through
 * DarkModeUtils.runOnMainThread, and each call passes a page, a payload and a small integer
 * selector. onFinishInflate must run before any other method, because it binds the lateinit views
 * and builds the single SearchBarController that the mask, the result page, SearchSharedState and
 * SystemPropertyReader share. switchSearchMode and showSearchPanel move between the mask and the
 * result page. The needsAdRefresh flag and the lastHideTime timestamp decide when refreshAdContent
 * reloads cached ads from LocalAdCache.
 */
package miui.branch

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.l1_2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.engine.bitmap_recycle.f_2
import com.mi.globalminusscreen.service.track.ClearCacheConsumer
import com.mi.selletec.strategy.local.recall.RecallRegistry
import com.xiaomi.miglobaladsdk.appopenad.ViewMoreClickListener
import browser.GlobalSearchSwitch
import containerstate.SearchSharedState
import containerstate.ShowPanelRunnable
import containerstate.AiBottomClickListener
import exposure.ExposureRunnable
import adtasks.TaskHolder
import pageactions.CallbackTask
import miui.branch.aisearch.answers.AlteFenActivity
import miui.branch.searchBar.SearchBar
import miui.branch.searchpage.BranchSearchResultPage
import miui.branch.searchpage.DirectedBranchSearchResultPage
import miui.branch.searchpage.SearchInAppHelper.SearchInAppConfig
import miui.branch.searchpage.bean.ExtendsBean
import miui.branch.searchpage.online.OnlineRecAppInfo
import miui.branch.zeroPage.SearchResultMaskView
import miui.branch.zeroPage.ZeroPageController
import miui.branch.zeroPage.local.LocalAdCache
import miui.branch.zeroPage.viewmodel.BranchMaskViewModel
import miui.browser.branch.R
import miui.utils.AppInfo
import miui.utils.DarkModeUtils
import miui.utils.SearchCaches
import miui.utils.SearchStats
import app.logging2.ShortcutInfo2
import bestmatch.BestMatchPayload
import globalsearch.bestmatch.BestMatchResult
import pj.SearchBarCallbacks
import folder.SystemPropertyReader
import searchbar.SearchBarController
import pagetasks.BestMatchTask
import pagetasks.DirectedPageRefreshTask
import pagetasks.DirectedUpdateTask
import pagetasks.ResultUpdateTask
import pagetasks.SearchPageRefreshTask
import remoteconfig.RemoteConfig
import miui.utils.PrefsUtils
import analytics.Analytics
import aianswer.AiAnswerItem
import nativeresult.NativeSearchResult
import app.util4.Logger2
import app.kotlin.reflect.MergedUtils

class BranchContainer : RelativeLayout, SearchBarCallbacks {
    /**
     * Bound in onFinishInflate. Several callbacks dereference it with !!, so they must not run
     * before inflation has finished.
     */
    var searchResultPage: BranchSearchResultPage? = null
    /**
     * Every use is null-checked, and its visibility being VISIBLE is what routes results into the
     * directed page.
     */
    var directedSearchResultPage: DirectedBranchSearchResultPage? = null
    /**
     * The getter is renamed on the JVM so it does not clash with the explicit getSearchBar()
     * below, which compiles to the same signature.
     */
    @get:JvmName("searchBarValue") lateinit var searchBar: SearchBar
    private lateinit var searchResultMaskView: SearchResultMaskView
    /**
     * Renamed for the same reason: getSearchBarController() below would otherwise collide with the
     * generated getter.
     */
    @get:JvmName("searchBarControllerValue") lateinit var searchBarController: SearchBarController

    private var zeroPageController: ZeroPageController? = null
    /**
     * Assigned only when the AI bottom bar is set up in onFinishInflate. onDetachedFromWindow uses
     * it, when it is non-null, to clear the window insets animation callback.
     */
    private var insetsAnimationCallback: f_2? = null
    /**
     * The AI answers bottom bar. It starts GONE and is shown only by code outside this class,
     * after onFinishInflate has wired its click listener.
     */
    lateinit var bottomLayout: View
    /**
     * At most one of bottomAnimView and alteFenLayout is made visible, chosen by MergedUtils.p()
     * in onFinishInflate.
     */
    private lateinit var bottomAnimView: LottieAnimationView
    private lateinit var btnIconAnim: LottieAnimationView
    private lateinit var alteFenLayout: View

    /**
     * Both shorter constructors chain here with null attrs and defStyleAttr 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Child views are not available yet at this point; they are looked up in onFinishInflate.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        SearchSharedState.cleanView
    }

    /**
     * Set to true by switchSearchMode(true) and cleared by showSearchPanel. refreshAdContent
     * returns at once while it is false.
     */
    var needsAdRefresh = false
    /**
     * Epoch milliseconds, stamped in showJumpToBrowser. At 0, the elapsed-time gate in
     * refreshAdContent passes for any realistic refresh setting.
     */
    var lastHideTime = 0L

    /**
     * Posts a refresh only to pages that are VISIBLE. If both are visible, both receive one.
     */
    override fun refreshPages() {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(SearchPageRefreshTask(page, 1))
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(DirectedPageRefreshTask(dirPage, 1))
        }
    }

    /**
     * Forwards the query with selector 27 whatever the page's visibility, so the page must already
     * be bound.
     */
    override fun onQueryChanged(query: String) {
        val page = searchResultPage!!
        DarkModeUtils.runOnMainThread(CallbackTask(27, page, query))
    }

    /**
     * Starts at "5". It becomes "1" after inflation and "2" in resetSearchState, which reports it
     * as the "from" value.
     */
    var searchSource: String = "5"
    var lastEventTime: Long = -1

    /**
     * true shows the mask and hides the result page; false does the reverse. INVISIBLE rather than
     * GONE keeps the hidden view's layout space. The method also swaps the clear button icon,
     * replays the AI icon animation, reloads sport news and updates search timing.
     */
    fun switchSearchMode(showSearchMode: Boolean) {
        // Alpha is set together with visibility, so the shown view is fully opaque and the hidden
        // one fully transparent, whatever alpha was left before.
        searchResultMaskView.visibility = if (showSearchMode) View.VISIBLE else View.INVISIBLE
        searchResultMaskView.alpha = if (showSearchMode) 1f else 0f
        searchResultPage!!.visibility = if (!showSearchMode) View.VISIBLE else View.INVISIBLE
        searchResultPage!!.alpha = if (!showSearchMode) 1f else 0f
        if (!showSearchMode) {
            // Only result mode forces the clear button visible. Search mode changes just its icon
            // and keeps whatever visibility it had.
            searchBar.clear.visibility = VISIBLE
            searchBar.clear.setImageResource(R.drawable.ic_search_clear)

            val controller = searchBarController
            // The AI icon animation only runs when AI answers are enabled and MergedUtils.u() is true.
            if (RemoteConfig.isAlteFenEnabled() && MergedUtils.u()) {
                val animView = controller.aiAnimView
                animView.visibility = VISIBLE
                animView.playAnimation()
                controller.aiIconView.visibility = GONE
            }
        } else {
            searchBar.clear.setImageResource(R.drawable.ic_search_more)

            val controller = searchBarController
            if (RemoteConfig.isAlteFenEnabled() && MergedUtils.u()) {
                val animView = controller.aiAnimView
                animView.visibility = VISIBLE
                animView.playAnimation()
                // Search mode keeps the AI icon through updateAiIcon(true), whereas result mode
                // hides aiIconView behind the animation.
                controller.updateAiIcon(true)
            }
            // Entering search mode arms the ad refresh and tries it at once. refreshAdContent
            // still applies its own time and cache checks.
            needsAdRefresh = true
            refreshAdContent()
        }

        // Only holders whose fragment is on channel "shengbo_sport" reload, each using its own
        // sportsRefreshInterval, and only when entering search mode.
        SearchSharedState.newsFragmentHolders.forEach {
            if (showSearchMode && it.fragment.mCurChannel == "shengbo_sport")
                it.fragment.loadNews(null, it.fragment.sportsRefreshInterval)
        }

        // The start time is stamped on entering search mode, and the end is reported on leaving
        // it.
        if (showSearchMode) {
            SearchStats.searchStartTime = System.currentTimeMillis()
        } else {
            DarkModeUtils.reportSearchEnd()
        }
    }

    /**
     * Empties each visible page. On the main handler's looper this happens synchronously; from any
     * other thread a refresh task is posted instead. Hidden pages are left untouched.
     */
    fun clearResults(newPost: Boolean) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            if (DarkModeUtils.mainHandler.looper == Looper.myLooper()) {
                val cache = page.cache
                // Each cached entry is handed to ClearCacheConsumer before the cache is emptied.
                // The adapter list is then cleared and notified so the page redraws empty.
                cache.forEach(ClearCacheConsumer(1))
                cache.clear()
                page.adapter.items.clear()
                page.adapter.notifyDataSetChanged()
            } else {
                // newPost is passed straight to the task, whereas the directed page below always
                // uses selector 0.
                DarkModeUtils.runOnMainThread(SearchPageRefreshTask(page, newPost))
            }
        }
        val directedPage = directedSearchResultPage
        if (directedPage != null && directedPage.visibility == VISIBLE) {
            if (DarkModeUtils.mainHandler.looper == Looper.myLooper()) {
                val cache = directedPage.resultCache
                cache.forEach(ClearCacheConsumer(2))
                cache.clear()
                directedPage.adapter.items.clear()
                directedPage.adapter.notifyDataSetChanged()
            } else {
                DarkModeUtils.runOnMainThread(DirectedPageRefreshTask(directedPage, 0))
            }
        }
    }

    /**
     * A non-empty input travels as the "query" extra and the SHOW_KEYBOARD action is not set. With
     * empty input and autoShowKeyboard false, a plain intent is started.
     */
    fun openAlteFen(autoShowKeyboard: Boolean) {
        val intent = Intent(context, AlteFenActivity::class.java)
        val query = searchBar.input.text.toString()
        if (!TextUtils.isEmpty(query)) {
            intent.putExtra("query", query)
        } else if (autoShowKeyboard) {
            intent.action = "com.miui.globalsearch.SHOW_KEYBOARD"
        }
        context.startActivity(intent)
    }

    /**
     * Leaves directed mode if it is showing, then puts the query on the main page as
     * jump-to-browser text. It resets exposure stats and restarts the delayed refresh.
     */
    fun jumpToBrowser(query: String) {
        if (directedSearchResultPage?.visibility == VISIBLE) {
            directedSearchResultPage!!.visibility = GONE
            searchBar.hideDirectedType()
        }
        searchResultPage!!.setJumpToBrowserText(query)

        val page = searchResultPage!!
        // Both exposure sets start empty for the new query.
        SearchStats.exposedItems.clear()
        SearchStats.reportedItems.clear()
        // Restart the delayed refresh of the result page
        val handler = page.handler
        if (handler != null) {
            val refreshTask = page.callbackListener
            // Removing before posting keeps at most one pending refresh, and each call pushes it
            // back. Example: calls at t=0 and t=1500 ms fire it once, at 3500 ms.
            handler.removeCallbacks(refreshTask)
            handler.postDelayed(refreshTask, 2000L)
        }

        if (!TextUtils.isEmpty(query)) {
            // Only a non-empty query is reported.
            GlobalSearchSwitch.reportJumpToBrowser(query)
        }
    }

    /**
     * In directed mode only the directed page gets the text, and the call returns even when that
     * page is null. Otherwise the main result page is shown, the text set, the refresh restarted
     * and the ad cache refreshed.
     */
    fun showJumpToBrowser(query: String) {
        if (searchBar.isDirectedTypeVisible()) {
            val dirPage = directedSearchResultPage ?: return
            dirPage.setJumpToBrowserText(query)
            return
        }

        // The impression is reported only when the result page was hidden, so repeated calls while
        // it is visible report nothing.
        if (searchResultPage!!.visibility != VISIBLE) {
            Analytics.trackEvent("b_result_page_imp")
            switchSearchMode(false)
            DarkModeUtils.reportPageImp("b_result_page_imp", DarkModeUtils.getRequestManager())
        }

        searchResultPage!!.setJumpToBrowserText(query)

        val page = searchResultPage!!
        SearchStats.exposedItems.clear()
        SearchStats.reportedItems.clear()
        // Restart the delayed refresh of the result page
        val handler = page.handler
        if (handler != null) {
            val refreshTask = page.callbackListener
            handler.removeCallbacks(refreshTask)
            handler.postDelayed(refreshTask, 2000L)
        }
        LocalAdCache.refresh()
        // Starts the window during which refreshAdContent ignores ad updates:
        // back_homepage_refresh_time seconds from now.
        lastHideTime = System.currentTimeMillis()
    }

    fun getSearchBar(): SearchBar {
        return searchBar
    }

    /**
     * Before onFinishInflate this throws instead of returning null, because the backing property
     * is lateinit.
     */
    fun getSearchBarController(): SearchBarController? {
        return searchBarController
    }

    fun getSearchResultMaskView(): SearchResultMaskView? {
        return searchResultMaskView
    }

    fun reportKeyboardContent(submit: Boolean) {
        val lastParam = HashMap<String, String>()
        // type is "1" only when MergedUtils.u() is false and MergedUtils.p() is 2 or 5. action and from use "1"
        // for submit and empty input.
        lastParam["type"] = if (!MergedUtils.u() && (MergedUtils.p() == 2 || MergedUtils.p() == 5)) "1" else "2"
        lastParam["action"] = if (submit) "1" else "2"
        lastParam["from"] = if (TextUtils.isEmpty(searchBar.input.text.toString())) "1" else "2"
        // Example: submit true with empty input, MergedUtils.u() false and MergedUtils.p() equal
        // to 5, sends type "1", action "1", from "1".
        Analytics.trackEventMap("keyboard_content", lastParam)
    }

    /**
     * A hidden result page is shown through a posted ShowPanelRunnable(this, 0). A visible page
     * re-shows the keyboard only when the input helper holds a payload. Focus is then given at
     * once, or 300 ms later through ShowPanelRunnable(this, 1).
     */
    fun showSearchPanel(autoShowKeyboard: Boolean) {
        if (searchResultPage!!.visibility != VISIBLE) {
            post(ShowPanelRunnable(this, 0))
            SearchStats.searchStartTime = System.currentTimeMillis()
        } else {
            val inputHelper = searchBarController.inputHelper
            if ((inputHelper.statusPayload as BestMatchPayload?) != null) {
                inputHelper.showKeyboard(inputHelper.query as String, inputHelper.container as BranchContainer, true)
            }
        }
        Logger2.info("BranchContainer", "showSearchPanel - > showKeyboard")
        if (autoShowKeyboard) {
            searchBarController.focusInput()
        } else {
            postDelayed(ShowPanelRunnable(this, 1), 300L)
        }
        // Disarms refreshAdContent until switchSearchMode(true) arms it again.
        needsAdRefresh = false
    }

    fun resetSearchState() {
        DarkModeUtils.resetSearchCache()

        // Switching to search mode here also sets needsAdRefresh, attempts the ad refresh and
        // stamps searchStartTime.
        switchSearchMode(true)

        // clear data
        SearchCaches.primaryCache.clear()
        SearchCaches.secondaryCache.clear()
        SearchCaches.extraCache.clear()

        searchSource = "2"

        Analytics.trackEvent("search_page_imp", "from", searchSource)
        // Matches the field's starting value of -1.
        searchBarController.lastEventTime = -1

        val page = searchResultPage!!
        // Cancels any refresh still pending from jumpToBrowser or showJumpToBrowser, so it cannot
        // fire after the reset.
        page.handler?.removeCallbacks(page.callbackListener)

        // Every registered recall task runs, registry A first, then B, then C.
        RecallRegistry.recallA.forEach { it.execute() }
        RecallRegistry.recallB.forEach { it.execute() }
        RecallRegistry.recallC.forEach { it.execute() }
    }

    /**
     * Runs only while armed and only after more than back_homepage_refresh_time seconds since
     * lastHideTime. Example: a setting of 30 and a hide at t means a call at t+20 s does nothing,
     * while a call at t+31 s proceeds.
     */
    fun refreshAdContent() {
        if (!needsAdRefresh) return
        val now = System.currentTimeMillis()
        // Multiplying by 1000L makes the product a Long, so large second values cannot overflow
        // Int.
        if (now - lastHideTime > PrefsUtils.getInstance().getInt("back_homepage_refresh_time", 0) * 1000L) {
            // A mask view without an adapter skips both icon and feed ads.
            val maskAdapter = searchResultMaskView.maskAdapter ?: return
            val viewModel = maskAdapter.viewModel
            Logger2.info("BranchMaskViewModel", "updateAdContent")
            val iconAdPositionCache = LocalAdCache.getAds("1.386.4.2")
            if (iconAdPositionCache != null && LocalAdCache.isAdEnabled()) {
                // An empty icon list returns from the whole method, so the feed ads below are
                // skipped as well.
                if (iconAdPositionCache.isEmpty()) {
                    return
                }
                // Ad modes 0 and 1 size the icon row from iconPosition, or take the default when
                // it has no slots. Every other mode uses the default position.
                val adNum = if (RemoteConfig.getAdMode() != 0 && RemoteConfig.getAdMode() != 1) {
                    BranchMaskViewModel.maxAdNum
                } else {
                    // Example: ad mode 1 with an iconPosition holding 3 slots gives adNum 3, and
                    // ad mode 2 gives maxAdNum.
                    LocalAdCache.iconPosition?.ad_position?.size ?: BranchMaskViewModel.maxAdNum
                }
                viewModel.updateIconAds(iconAdPositionCache, LocalAdCache.iconPosition, adNum)
                // The list used is written back into adsCache under the same key.
                LocalAdCache.adsCache.put("1.386.4.2", iconAdPositionCache)
            }
            val feedAdPositionCache = LocalAdCache.getAds("1.386.1.23")
            // Feed ads are skipped under ad mode 3 and when the list is empty.
            if (feedAdPositionCache != null && RemoteConfig.getAdMode() != 3 && feedAdPositionCache.isNotEmpty()) {
                // Only the first ad's expiry is checked. An expired list is neither shown nor
                // written back to adsCache.
                if (feedAdPositionCache[0].adMediationItem.originAd.hasExpired()) {
                    Logger2.warn("BranchMaskViewModel", "preload native ads has expired")
                } else {
                    val adListItem = viewModel.adItem
                    adListItem.setData(feedAdPositionCache)

                    val adLoadTask = viewModel.pendingTask
                    // If the ad item is already in the adapter's data and a task is pending, that
                    // task's ExposureRunnable is run directly. Otherwise loadAd is called.
                    if (viewModel.adapter.dataList.indexOf(adListItem) >= 0 && adLoadTask != null) {
                        adListItem.data
                        (adLoadTask.runnable as ExposureRunnable).run()
                    } else {
                        viewModel.loadAd(adListItem)
                    }
                    LocalAdCache.adsCache.put("1.386.1.23", feedAdPositionCache)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Undoes the registration made in onFinishInflate. When the bottom bar was never set up,
     * nothing is cleared.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val callback = insetsAnimationCallback
        if (callback != null) {
            (callback.d as View).setWindowInsetsAnimationCallback(null)
        }
    }

    /**
     * Binding order matters here. The result page must be found before the mask view takes it as
     * history clear listener, and the controller is built only after all of these views are bound.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        searchResultPage = findViewById(R.id.branch_search_result_page)
        directedSearchResultPage = findViewById(R.id.directed_branch_search_result_page)

        searchBar = findViewById(R.id.layout_search_bar_id)
        val searchBarId = R.id.layout_search_bar_id
        // The light mode background is the white mask color; any other mode uses black.
        if (DarkModeUtils.isLightMode()) {
            setBackgroundColor(resources.getColor(R.color.search_mask_white_bg_125))
        } else {
            setBackgroundColor(resources.getColor(R.color.black))
        }

        searchResultMaskView = findViewById(R.id.search_result_mask)
        searchResultMaskView.setHistoryClearListener(searchResultPage!!)

        // Pins the search bar to the top and places both the mask and the result page below it, so
        // the two share the same area. The params are reassigned so the rules take effect.
        val searchBarLayoutParam = searchBar.layoutParams as LayoutParams
        val searchResultMaskLayoutParam = searchResultMaskView.layoutParams as LayoutParams
        val searchResultLayoutParam = searchResultPage!!.layoutParams as LayoutParams
        searchBarLayoutParam.addRule(ALIGN_PARENT_TOP)
        searchResultMaskLayoutParam.addRule(BELOW, searchBarId)
        searchResultLayoutParam.addRule(BELOW, searchBarId)
        searchBar.layoutParams = searchBarLayoutParam
        searchResultMaskView.layoutParams = searchResultMaskLayoutParam
        searchResultPage!!.layoutParams = searchResultLayoutParam

        // This one controller instance is shared with the mask view, SearchSharedState, the result
        // page and SystemPropertyReader.
        searchBarController = SearchBarController(searchBar, this)
        searchResultMaskView.setSearchBarController(searchBarController)
        SearchSharedState.searchBarController = searchBarController
        searchResultPage!!.setSearchBarController(searchBarController)

        searchResultPage!!.setViewMoreListener(ViewMoreClickListener(this, 2))

        // SystemPropertyReader keeps both values in static fields, so the latest inflated
        // container wins.
        SystemPropertyReader.context = context
        SystemPropertyReader.searchBarController = searchBarController

        // Fade and scale the search bar in
        val barView: View = searchBar
        barView.visibility = VISIBLE
        val scaleXAnim = ObjectAnimator.ofFloat(barView, "scaleX", 0.9f, 1.0f)
        val scaleYAnim = ObjectAnimator.ofFloat(barView, "scaleY", 0.9f, 1.0f)
        val alphaAnim = ObjectAnimator.ofFloat(barView, "alpha", 0.0f, 1.0f)
        val animatorSet = AnimatorSet()
        // Scale from 0.9 to 1.0 and alpha from 0 to 1 run together over 300 ms.
        animatorSet.duration = 300L
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim)
        animatorSet.start()

        // Overwrites the initial "5", so the first report after inflation uses "1".
        searchSource = "1"

        bottomLayout = findViewById(R.id.ai_answers_bottom_layout)
        bottomAnimView = findViewById(R.id.ai_answers_bottom_anim)
        btnIconAnim = findViewById(R.id.ai_answers_btn_icon)
        alteFenLayout = findViewById(R.id.ai_answers_layout)

        // The bottom bar stays hidden unless AI answers are enabled and MergedUtils.u() is false.
        bottomLayout.visibility = GONE
        if (RemoteConfig.isAlteFenEnabled() && !MergedUtils.u()) {

            // true selects the light assets; dark mode selects the night folder and JSON file.
            val initState = DarkModeUtils.isLightMode()
            // For MergedUtils.p() of 2 or 5 the bottom Lottie animation replaces the AI answers layout.
            // Otherwise the layout shows with its button icon animation.
            if (MergedUtils.p() == 2 || MergedUtils.p() == 5) {
                alteFenLayout.visibility = GONE
                bottomAnimView.visibility = VISIBLE
                Logger2.warn("BottomAnim", "handleAiBottomBtnLocation: $bottomAnimView")
                val imgFolder: String
                val imgName: String
                if (!initState) {
                    imgFolder = "images/ai_answers_bottom_anim_night/"
                    imgName = "ai_search_answers_bottom_anim_night.json"
                } else {
                    imgFolder = "images/ai_answers_bottom_anim_light/"
                    imgName = "ai_search_answers_bottom_anim_light.json"
                }
                Logger2.warn("BottomAnim", "handleAiBottomBtnLocation: images folder= $imgFolder, animation json= $imgName")
                bottomAnimView.setImageAssetsFolder(imgFolder)
                bottomAnimView.setAnimation(imgName)
                bottomAnimView.playAnimation()
            } else {
                bottomAnimView.visibility = GONE
                alteFenLayout.visibility = VISIBLE
                btnIconAnim.setAnimation("ai_search_answers_bottom_btn.json")
                btnIconAnim.playAnimation()
            }

            // Requires the view to be inflated with an Activity context; any other context fails
            // this cast.
            val decorView = (context as Activity).window.decorView
            // The callback is stored, so onDetachedFromWindow can clear it later.
            val callback = f_2(decorView, bottomLayout, TaskHolder(this, 15))
            insetsAnimationCallback = callback
            decorView.setWindowInsetsAnimationCallback(l1_2(callback))
            // Only this enabled branch gives the bottom bar a click listener.
            bottomLayout.setOnClickListener(AiBottomClickListener(this, 0))
        }
    }

    /**
     * A null or empty list is not passed to the main page, but the directed page receives it even
     * when null or empty.
     */
    override fun setAiSearchResult(result: List<AiAnswerItem>?) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            if (!result.isNullOrEmpty()) {
                DarkModeUtils.runOnMainThread(ResultUpdateTask(page, result, 7))
            }
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(DirectedUpdateTask(dirPage, result, 1))
        }
    }

    /**
     * Posts with no visibility check, so the result page must be bound.
     */
    override fun setBastMatchResult(result: BestMatchResult) {
        val page = searchResultPage!!
        DarkModeUtils.runOnMainThread(BestMatchTask(0, page, result))
    }

    /**
     * Posts selector 3 to the result page unconditionally.
     */
    override fun setBrowser() {
        val page = searchResultPage!!
        DarkModeUtils.runOnMainThread(SearchPageRefreshTask(page, 3))
    }

    /**
     * Only a non-null result on a visible page is posted, with selector 28.
     */
    override fun setCpResult(result: AiAnswerItem?) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            if (result != null) {
                DarkModeUtils.runOnMainThread(CallbackTask(28, page, result))
            }
        }
    }

    /**
     * Null or empty lists are forwarded to both pages. The log prints the size, or -1 for null or
     * empty.
     */
    override fun setLocalApps(result: List<AppInfo>?) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(ResultUpdateTask(page, result, 1))
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            Log.i(
                "DirectedBranchSearchResultPage",
                "localFilesResult: ${if (result.isNullOrEmpty()) -1 else result.size}",
            )
            DarkModeUtils.runOnMainThread(DirectedUpdateTask(dirPage, result, 4))
        }
    }

    /**
     * Same routing as setLocalApps, with selectors 5 and 2.
     */
    override fun setLocalFiles(files: List<ExtendsBean>?) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(ResultUpdateTask(page, files, 5))
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            Log.i(
                "DirectedBranchSearchResultPage",
                "localFilesResult: ${if (files.isNullOrEmpty()) -1 else files.size}",
            )
            DarkModeUtils.runOnMainThread(DirectedUpdateTask(dirPage, files, 2))
        }
    }

    /**
     * Posts unconditionally with selector 6, even when the page is hidden.
     */
    override fun setLocalShortcuts(result: List<ShortcutInfo2>?) {
        val page = searchResultPage!!
        DarkModeUtils.runOnMainThread(ResultUpdateTask(page, result, 6))
    }

    fun setMessages(messages: List<ExtendsBean>?) = Unit

    /**
     * The main page receives a CallbackTask and the directed page a BestMatchTask, each only while
     * VISIBLE.
     */
    override fun setNativeSearchResult(result: NativeSearchResult) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(CallbackTask(29, page, result))
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(BestMatchTask(1, dirPage, result))
        }
    }

    /**
     * Selector 3 goes to the main page and 0 to the directed page.
     */
    override fun setOnlineRecApps(result: List<OnlineRecAppInfo>?) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(ResultUpdateTask(page, result, 3))
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            Log.i(
                "DirectedBranchSearchResultPage",
                "localFilesResult: ${if (result.isNullOrEmpty()) -1 else result.size}",
            )
            DarkModeUtils.runOnMainThread(DirectedUpdateTask(dirPage, result, 0))
        }
    }

    /**
     * Posts unconditionally with selector 4.
     */
    override fun setSearchInAppResult(result: List<SearchInAppConfig>?) {
        val page = searchResultPage!!
        DarkModeUtils.runOnMainThread(ResultUpdateTask(page, result, 4))
    }

    /**
     * Selector 0 goes to the main page and 3 to the directed page.
     */
    override fun setSettings(settings: List<ExtendsBean>?) {
        val page = searchResultPage
        if (page != null && page.visibility == VISIBLE) {
            DarkModeUtils.runOnMainThread(ResultUpdateTask(page, settings, 0))
        }
        val dirPage = directedSearchResultPage
        if (dirPage != null && dirPage.visibility == VISIBLE) {
            Log.i(
                "DirectedBranchSearchResultPage",
                "localSettingsResult: ${if (settings.isNullOrEmpty()) -1 else settings.size}",
            )
            DarkModeUtils.runOnMainThread(DirectedUpdateTask(dirPage, settings, 3))
        }
    }

    /**
     * Posts unconditionally with selector 2.
     */
    override fun setSuggestions(suggestions: List<String>?) {
        val page = searchResultPage!!
        DarkModeUtils.runOnMainThread(ResultUpdateTask(page, suggestions, 2))
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

        @JvmStatic
        fun reportSearchBoxClick(type: String, from: String) {
            val analyticParams = ArrayMap<String, String>()
            analyticParams["type"] = type
            analyticParams["from"] = from
            // The picture search entry style is read from prefs, defaults to 0 and is sent as a
            // string.
            analyticParams["picture_search_entry_style"] = PrefsUtils.getInstance().getInt("picture_search_entry_style", 0).toString()
            Analytics.trackEventMap("searchbox_content_click", analyticParams)
        }
    }
}
