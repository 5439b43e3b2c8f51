/*
 * Hosts the global search screen: a search bar on top with a zero-state page, a result page and a
 * directed-branch result page below it. onFinishInflate has to run first, because it binds the
 * lateinit child views, builds the shared SearchBarController and registers listeners, and most
 * other methods assume those fields are set. Search results arrive through the ISearchCallBack
 * setters and are queued on ThreadPools.mainExecutor, usually only for whichever page is visible.
 * setSearchMode switches between zero state and result state. The hint carousel runs on
 * main-thread Handler posts, which input text, window focus and search events start or stop.
 */
package com.mi.selletec.ui.globalsearch

import app.util4.Logger2
import activity.QueryActivity
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdLoader
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.camera.camera2.internal.z1_2
import finder.config.SearchConfig
import callback.ISearchCallBack
import app.news.ChannelQueryCallback
import app.news.NewsChannelCache
import channel.NewsListHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.ai.search.config.session.PAGE
import com.mi.selletec.common.bean.AdRequestBean
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.component.lifecycle.LifecycleEvent
import com.mi.selletec.strategy.local.recall.RecallConfig
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import miui.branch.searchBar.SearchBar
import com.mi.selletec.ui.globalsearch.searchBar.hint.HintManager
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchInAppHelper.SearchInAppConfig
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.settings.SettingDismissListener
import com.mi.globalminusscreen.ad.AdResultCallback
import com.mi.selletec.ui.globalsearch.zeroPage.HomeMenuPopupWindow
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage
import com.mi.globalminusscreen.devmode.CallbackDispatcher
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable
import app.common3.CommonUtils
import component.ComponentManager
import component.ComponentManagerHolder
import app.search6.GlobalSearchState
import app.search6.LoopHintRunnable
import com.mi.selletec.ui.globalsearch.settings.PermissionDialogListener
import app.search6.TaskRunnable
import app.search2.SearchBarController
import wrapper.TaggedDelegate
import dialog.PermissionTipDialog
import selletec.core.ThreadPools
import app.finder.bean.AppContainer
import io.sentry.hints.h
import app.aisearch.AiSearchHelper
import lifecycle.FinderComponent
import app.bridge.ListenerAdapter
import miuix.appcompat.app.k_2
import miuix.appcompat.app.m_2
import app.network.BrsApiClient
import app.network.RequestBuilder
import app.capability.NLPManager
import app.util3.AppUtils
import app.search.recall.SearchSource
import query.ChannelLoadListener
import result.ResultPayload
import app.search2.ResultListUpdater
import app.search2.PageResetRunnable
import app.globalsearch.card.NlpInitListenerImpl
import app.globalsearch.card.SearchCardOrder
import app.search2.SearchResultUpdater
import app.search2.SearchResultRunnable
import app.sort.score.SearchScoreCalculator
import app.dispatch5.DispatchTask
import tracking.HintImpEvent
import tracking.ResultPageImpEvent
import tracking.SearchBoxClickEvent
import tracking.SearchIntentState
import tracking.SearchPageImpEvent
import tracking.SearchTimeStats
import app.device.DeviceInfo2
import java.util.Locale

open class GlobalSearchContainerLayout @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), ISearchCallBack, SharedPreferences.OnSharedPreferenceChangeListener {

	lateinit var searchBar: SearchBar
	lateinit var searchZeroPage: SearchZeroPage
	lateinit var searchResultPage: SearchResultPage
	lateinit var directedBranchResultPage: DirectedBranchSearchResultPage
	lateinit var searchBarController: SearchBarController
	var zeroPageController: HomeMenuPopupWindow? = null
	/**
	 * Holds the last dialog built by showPermissionDialog, so a further call does nothing while
	 * that dialog is still showing.
	 */
	var dialog: m_2? = null
	lateinit var listener: NlpInitListenerImpl
	/**
	 * Created lazily by getMainHandler and bound to the main looper, so every hint post runs on
	 * the UI thread.
	 */
	private var mainHandler: Handler? = null
	/**
	 * Carousel runnable, built on the first startHintCarousel and then reused, so removeCallbacks
	 * can cancel the pending post of this same instance.
	 */
	var hintCarouselTask: com.miui.ixnefen.memory.tracer.scan.a_2? = null
	/**
	 * Wall-clock millis of the last showSearchResult. Stays 0 until a search happens, which makes
	 * the interval check in updateAdContent pass.
	 */
	var lastSearchTime = 0L
	var lastUpdateTime: Long = -1
	/**
	 * Page code: onFinishInflate sets "1" and showZeroState sets "2".
	 */
	var pageType = "5"
	/**
	 * Set true when setSearchMode enters zero state and false by setSearchPanelVisible.
	 * updateAdContent loads nothing while it is false.
	 */
	var needAdRefresh = false
	/**
	 * startHintCarousel does nothing unless this is true, and no method in this class sets it.
	 */
	var hintCarouselEnabled = false
	/**
	 * False while a carousel post is scheduled, true after stopHintCarousel.
	 */
	var hintIdle = true
	/**
	 * True after showZeroState, false after showSearchResult.
	 */
	var zeroStateActive = false

	/**
	 * Returns the same Handler on every call and creates it on first use. The creation is not
	 * guarded by a lock.
	 */
	private fun getMainHandler(): Handler {
		if (mainHandler == null)
			mainHandler = Handler(Looper.getMainLooper())
		return mainHandler!!
	}

/// mutating Function
	fun updateResultQuery(query: String) {
		// The page is reached through a SearchResultRunnable on the main executor, not touched
		// directly. refreshResultQuery differs only in passing 1 instead of 0.
		val page = searchResultPage
		ThreadPools.mainExecutor.execute(SearchResultRunnable(page, query, 0))
	}

	fun refreshResultQuery(query: String) {
		val page = searchResultPage
		ThreadPools.mainExecutor.execute(SearchResultRunnable(page, query, 1))
	}

	/**
	 * Each page is checked with isInitialized, so this can run before onFinishInflate without
	 * touching unbound fields. pageIndex is set to 0 on the calling thread right after the reset
	 * task is queued.
	 */
	fun resetResults() {
		if (this::searchResultPage.isInitialized) {
			val page = searchResultPage
			ThreadPools.mainExecutor.execute(SearchResultRunnable(page, 0))
			page.pageIndex = 0
		}
		if (this::directedBranchResultPage.isInitialized) {
			ThreadPools.mainExecutor.execute(PageResetRunnable(directedBranchResultPage, 2))
		}
	}

	fun refreshZeroPageData() {
		// Channels are queried only while the zero page is bound and visible, and never on a Pep
		// device. The response reaches the zero page through ChannelQueryCallback and then
		// ChannelLoadListener.
		if (this::searchZeroPage.isInitialized && searchZeroPage.visibility == View.VISIBLE) {
			val zeroPage = searchZeroPage
			Logger2.i(zeroPage.TAG, "prepare to query Channels")
			if (!SearchConfig.isPepDevice()) {
				val loadListener = ChannelLoadListener(zeroPage, 11)
				val map = DeviceInfo2.buildParams(FinderAppDelegate.application)
				// Copies the device params into a mutable map so that tiktokStatus can be added.
				val params = map.toMutableMap()
				// TikTok install state is resolved once and cached
				var tiktokStatus = ZeroPageReporter.tiktokInstalledCache
				// -1 means the status is not resolved yet. It becomes 1 if either checked package
				// reports 1 (installed), otherwise 0. Example: on the first call with neither
				// package installed, 0 is stored and later calls skip both package checks.
				if (tiktokStatus == -1) {
					if (ZeroPageReporter.isAppInstalled("com.zhiliaoapp.musically") != 1
						&& ZeroPageReporter.isAppInstalled("com.ss.android.ugc.trill") != 1) {
						tiktokStatus = 0
					} else {
						tiktokStatus = 1
					}
				}
				ZeroPageReporter.tiktokInstalledCache = tiktokStatus
				// Sent as the string "1" or "0", never as -1, because the cache is always resolved
				// by this point.
				params["tiktokStatus"] = if (tiktokStatus == 1) "1" else "0"
				val builder = RequestBuilder(BrsApiClient.endpoint)
				builder.appKey = "YOUR_APP_KEY"
				builder.appSecret = "YOUR_APP_SECRET"
				builder.deviceParams = com.bumptech.glide.BaseRequestCallback.s()
				builder.addParams(params)
				val request: z1_2 = builder.build()
				val callback = ChannelQueryCallback(loadListener)
				// ensureInit is called before BrsApiClient.api is read, so the client is set up
				// before the request is enqueued.
				BrsApiClient.ensureInit()
				val url = request.g()
				BrsApiClient.api.get(url, request.e()).enqueue(callback)
			}
		}
	}

	/**
	 * Puts the screen back into zero state. It switches pages, logs a search_page_imp event with
	 * from=2 and resets searchType to -1. It then clears the ranking state left over from the
	 * previous query before restarting the hint.
	 */
	fun showZeroState() {
		zeroStateActive = true
		com.bumptech.glide.BaseRequestCallback.h()
		setSearchMode(true)
		pageType = "2"
		val event: TrackingEvent = SearchPageImpEvent("search_page_imp")
		event.y("from", "2")
		event.w()
		searchBarController.searchType = -1

		val page = searchResultPage
		val handler = page.handler
		if (handler != null) {
			// Cancels the result page's pending delayedTask so it cannot run after the page has
			// been hidden.
			handler.removeCallbacks(page.delayedTask)
		}
		// Sets the pool capacity for view type -1 to zero, so views of that type are no longer
		// kept for reuse.
		searchResultPage.recyclerView.recycledViewPool.setMaxRecycledViews(-1, 0)
		val adapter = searchZeroPage.zeroPageAdapter
		if (adapter != null) {
			val items = adapter.items
			// Suggestions are refreshed only when the adapter exists and its list is non-null and
			// empty. A null list or a filled list skips the refresh.
			if (items != null && items.isEmpty()) {
				searchBarController.refreshSuggestions()
			}
		}
		// Calls start() on every SearchSource in every entry of the recall strategy cache, so each
		// recall source is restarted for the next query.
		val iterator = RecallConfig.recallStrategyCache.entries.iterator()
		while (iterator.hasNext()) {
			for (provider in (iterator.next() as Map.Entry<*, *>).value as Iterable<SearchSource>) {
				provider.start()
			}
		}
		// Clears the first-score table and seeds two keys, with AI_RAG one higher than BEST_MATCH.
		// The search intent id and the card order are reset as well, so no ranking state from the
		// last query survives.
		val boostWeights = SearchScoreCalculator.defaultFirstScores
		boostWeights.clear()
		boostWeights["AI_RAG"] = 2.147483647E9
		boostWeights["BEST_MATCH"] = 2.147483646E9
		SearchIntentState.searchIntentId = ""
		SearchCardOrder.cardOrder.clear()
		// The hint is restarted last, after the pages and the ranking state are reset.
		triggerLoopHint("showZeroState")
	}

	/**
	 * If the input holds text, the carousel is stopped and nothing is scheduled. If hints are
	 * disabled, the default hint is shown without animation. Otherwise a LoopHintRunnable is
	 * posted 500 ms later, and each call posts a new one.
	 */
	fun triggerLoopHint(trigger: String) {
		if (!TextUtils.isEmpty(searchBar.input.text)) {
			stopHintCarousel()
			return
		}
		if (!HintManager.isHintEnabled()) {
			val defaultHint = HintManager.getDefaultHintContent()
			if (this::searchBar.isInitialized) {
				searchBar.setHint(defaultHint, false, null)
			}
			searchBar.setHintVisible(true)
			return
		}
		Logger2.i(TAG, "triggerLoopHint trigger:$trigger")
		getMainHandler().postDelayed(LoopHintRunnable(this, 0), 500L)
	}

/// visual function
	fun setSearchMode(state: Boolean) {
		// true shows the zero page and hides the result page, false does the reverse. Both
		// visibility and alpha are set for each page.
		searchZeroPage.visibility = if (state) VISIBLE else INVISIBLE
		searchZeroPage.alpha = if (state) 1f else 0f
		searchResultPage.visibility = if (state) INVISIBLE else VISIBLE
		searchResultPage.alpha = if (state) 0f else 1f
		// Result state shows the clear button with the clear-text talkback label and hides the
		// survey entry and the image search button. The AI button is shown only when AI search is
		// both enabled and supported.
		if (!state) {
			searchBar.clear.visibility = VISIBLE
			searchBar.setSurveyEntryVisible(false)
			searchBar.clear.contentDescription = context.getString(R.string.talkback_icon_clear_text)

			val controller = searchBarController
			if (SearchConfig.isAiSearchEnabled() && SearchConfig.isAiSearchSupported()) {
				controller.setAiButtonVisible(true)
			}
			controller.imageSearchButton.visibility = View.GONE
		} else {
			// Zero state relabels the clear view with the "more" description and shows the image
			// search button again. It drops the controller's current result and last query, then
			// requests an ad refresh.
			searchBar.setSurveyEntryVisible(true)
			searchBar.clear.contentDescription = context.getString(R.string.branch_search_more)

			val controller = searchBarController
			if (SearchConfig.isAiSearchEnabled() && SearchConfig.isAiSearchSupported()) {
				controller.setAiButtonVisible(true)
			}
			controller.setImageSearchButtonVisible(true)
			controller.currentResult = null
			controller.lastQuery = ""
			// needAdRefresh must be set before updateAdContent, which returns at once while it is
			// false.
			needAdRefresh = true
			updateAdContent()
		}
		// Only in zero state: each holder whose fragment is on the shengbo_sport channel reloads
		// hot news using the fragment's own refresh interval. In result state the loop skips every
		// holder.
		for (newsListHolder in GlobalSearchState.newsListHolders as ArrayList<NewsListHolder>) {
			if (!state) {
				continue
			}
			val fragment = newsListHolder.fragment
			val currentChannel = fragment.mCurChannel
			if (currentChannel == "shengbo_sport") {
				fragment.loadHotNews(null, fragment.refreshIntervalMs)
			}
		}
		if (state) {
			// Entering zero state records a monotonic elapsed-realtime start in SearchTimeStats.
			SearchTimeStats.searchStartTime = SystemClock.elapsedRealtime()
		} else {
			kotlin.collections.e0_2.M()
		}
	}

	fun showPermissionDialog() {
		// Returns without building a dialog when the host Activity is finishing or the previous
		// dialog is still showing. The agree and refuse buttons both use PermissionDialogListener,
		// with codes 0 and 1.
		if (context is Activity && (context as Activity).isFinishing) {
			return
		}
		val current = dialog
		if (current != null && current.isShowing) {
			return
		}
		val builder = k_2(context)
		builder.v(R.string.ai_search_permission_dialog_title)
		builder.i(R.string.ai_search_Permission_dialog_content)
		builder.r(R.string.ai_search_agree, PermissionDialogListener(this, 0))
		builder.l(R.string.ai_search_refuse, PermissionDialogListener(this, 1))
		builder.o(SettingDismissListener(1))
		builder.d(false)
		dialog = builder.z()
	}

	override fun onAttachedToWindow() {
		// Preference changes are observed while the view is attached. onDetachedFromWindow undoes
		// this.
		super.onAttachedToWindow()
		(SearchConfig.getPrefs().delegate as SharedPreferences).registerOnSharedPreferenceChangeListener(this)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		val manager = NLPManager.INSTANCE
		// Removes the same listener instance that onFinishInflate added, so onFinishInflate must
		// have run before detach.
		manager.initListeners.remove(listener)
		(SearchConfig.getPrefs().delegate as SharedPreferences).unregisterOnSharedPreferenceChangeListener(this)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		// Binds the children by id, then sets the layout rules. The bar is aligned to the parent
		// top, and the zero page and result page are both placed below the bar, so they share one
		// area and setSearchMode decides which one shows.
		searchResultPage = findViewById(R.id.branch_search_result_page)
		directedBranchResultPage = findViewById(R.id.directed_branch_search_result_page)
		val searchBarId = R.id.layout_search_bar_id
		searchBar = findViewById(searchBarId)
		setBackgroundColor(resources.getColor(R.color.global_search_mask_bg))
		searchZeroPage = findViewById(R.id.search_result_mask)
		val params1 = searchBar.layoutParams as LayoutParams
		val params2 = searchZeroPage.layoutParams as LayoutParams
		val params3 = searchResultPage.layoutParams as LayoutParams
		params1.addRule(ALIGN_PARENT_TOP)
		params2.addRule(BELOW, searchBarId)
		params3.addRule(BELOW, searchBarId)
		searchBar.layoutParams = params1
		searchZeroPage.layoutParams = params2
		searchResultPage.layoutParams = params3
		// The controller needs searchBar to be bound first. The zero page, the result page and
		// GlobalSearchState all receive this one instance.
		searchBarController = SearchBarController(searchBar, this)
		searchZeroPage.searchBarController = searchBarController
		searchZeroPage.setHistoryClearListener(searchResultPage)
		GlobalSearchState.searchBarController = searchBarController
		searchResultPage.setSearchBarController(GlobalSearchState.searchBarController)
		searchResultPage.setViewMoreListener(ListenerAdapter(this, 9))

		// 添加入场动画
		val searchBarView = searchBar
		searchBarView.visibility = VISIBLE
		// The bar grows from 90% to full size and fades in from transparent over 300 ms, with all
		// three animators running together.
		val scaleX = ObjectAnimator.ofFloat(searchBarView, "scaleX", 0.9f, 1.0f)
		val scaleY = ObjectAnimator.ofFloat(searchBarView, "scaleY", 0.9f, 1.0f)
		val alpha = ObjectAnimator.ofFloat(searchBarView, "alpha", 0.0f, 1.0f)

		val animatorSet = AnimatorSet()
		animatorSet.duration = 300
		animatorSet.play(scaleX).with(scaleY).with(alpha)
		animatorSet.start()
		pageType = "1"
		// Suggestions load immediately only if the zero page is already visible from the inflated
		// layout.
		if (searchZeroPage.visibility == VISIBLE) {
			searchBarController.refreshSuggestions()
		}
		(SearchConfig.getPrefs().delegate as SharedPreferences).registerOnSharedPreferenceChangeListener(this)
		// The NLP init listener is kept in a field so that the same instance can be removed on
		// detach.
		listener = NlpInitListenerImpl(searchZeroPage)
		val manager = NLPManager.INSTANCE
		manager.initListeners.add(listener)
		searchZeroPage.setTalraRenClickListener(TaggedDelegate(this, 24))
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		// Only the show_user_survey_red_dot key is handled. The survey entry is shown whenever the
		// result page is not visible.
		if ("show_user_survey_red_dot" == key) {
			searchBar.setSurveyEntryVisible(searchResultPage.visibility != VISIBLE)
		}
	}

	override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
		super.onWindowFocusChanged(hasWindowFocus)
		Logger2.i(TAG, "onWindowFocusChanged hasFocus $hasWindowFocus")
		// Hints rotate only while the window has focus. Losing focus stops the carousel and hides
		// the hint.
		if (hasWindowFocus) {
			startHintCarousel()
		} else {
			stopHintCarousel()
		}
	}

	fun startHintCarousel() {
		// Runs only when the bar is bound, the input is empty and hintCarouselEnabled is true. Any
		// pending post is removed before reposting, so repeated calls leave one pending run, due
		// HINT_IDLE_INTERVAL (5000 ms) later.
		if (this::searchBar.isInitialized && TextUtils.isEmpty(searchBar.input.text.toString()) && hintCarouselEnabled) {
			if (hintCarouselTask == null) {
				hintCarouselTask = com.miui.ixnefen.memory.tracer.scan.a_2(this, 23)
			}
			hintIdle = false
			getMainHandler().removeCallbacks(hintCarouselTask!!)
			Logger2.i(TAG, "startHintCarousel >>>")
			getMainHandler().postDelayed(hintCarouselTask!!, HINT_IDLE_INTERVAL)
			searchBar.setHintVisible(true)
		}
	}

	fun stopHintCarousel() {
		// Works even if no carousel task exists yet, because let skips the removal in that case.
		// It marks the hint idle and hides the hint text.
		hintIdle = true
		val handler = getMainHandler()
		hintCarouselTask?.let { handler.removeCallbacks(it) }
		Logger2.i(TAG, "stopHintCarousel <<<")
		searchBar.setHintVisible(false)
	}

	fun updateAdContent() {
		// Loads only when needAdRefresh is set and the time since lastSearchTime exceeds
		// back_homepage_refresh_time, which is read in seconds with a default of 0. Example: with
		// the preference at 30 and the last search 20 s ago, 20000 > 30000 is false and nothing
		// loads; at 31 s ago it loads.
		if (needAdRefresh && System.currentTimeMillis() - lastSearchTime
			> (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("back_homepage_refresh_time", 0) * 1000L) {
			val zeroPage = searchZeroPage
			Logger2.d(zeroPage.TAG, "updateAdContent")
			val list = ArrayList<FinderContainer>()
			// One request carries two slots, zero-page apps and zero-page hero, and the same
			// request is handed to every ad loader.
			val bean = AdRequestBean()
			bean.addAdId(true, FinderAppDelegate.config.adUnitId.globalSearchZeroApps, 5, 11, 4, null, SearchConfig.getAdParam())
			bean.addAdId(true, FinderAppDelegate.config.adUnitId.globalSearchZeroHero, 1, 35, 4, null, SearchConfig.getAdParam())
			val manager = ComponentManagerHolder.instance
			val resultCallback = AdResultCallback(zeroPage, list)
			ComponentManager.ensureInitialized()
			for (adLoader in manager.adComponents as ArrayList<AdLoader>) {
				adLoader.loadAd(bean, CallbackDispatcher(resultCallback, 23))
			}
			// The list is filled through AdResultCallback. It is pushed to the zero page here only
			// if it already holds entries when the loop ends.
			if (list.size > 0) {
				zeroPage.notifyDataChanged(list)
			}
		}
	}

	override fun setSearchInAppResult(list: List<SearchInAppConfig>) {
		val page = searchResultPage
		// Each kind of result goes to the result page through SearchResultUpdater with its own
		// code: 3 for in-app results, 0 for suggestions, 4 for AI results, 1 for native results
		// and 2 for local files.
		ThreadPools.mainExecutor.execute(SearchResultUpdater(page, list, 3))
	}

	override fun setSuggestions(suggestions: List<String>) {
		val page = searchResultPage
		ThreadPools.mainExecutor.execute(SearchResultUpdater(page, suggestions, 0))
	}

	fun setWidgetSearchResult(obj: List<FinderContainer>?) {
		// Only the first container of a non-null list is appended. A null list does nothing.
		if (obj != null) {
			searchResultPage.appendWidgets(obj[0])
		}
	}

	override fun setAiSearchResult(obj: List<AppContainer>?) {
		// The result page takes only non-empty lists, and only while it is visible. The visible
		// directed page gets the list even when it is null or empty, and both pages receive it if
		// both are visible.
		if (this::searchResultPage.isInitialized && searchResultPage.visibility == VISIBLE) {
			val page = searchResultPage
			if (obj != null && !obj.isEmpty()) {
				ThreadPools.mainExecutor.execute(SearchResultUpdater(page, obj, 4))
			}
		}

		if (this::directedBranchResultPage.isInitialized && directedBranchResultPage.visibility == VISIBLE) {
			val directedPage = directedBranchResultPage
			ThreadPools.mainExecutor.execute(ResultListUpdater(directedPage, obj, 2))
		}
	}

	override fun setAiRageResult(obj: AiRagResult) {
		// Forwarded only while the result page is bound and visible. Otherwise the result is
		// dropped.
		if (this::searchResultPage.isInitialized && searchResultPage.visibility == VISIBLE) {
			val page = searchResultPage
			ThreadPools.mainExecutor.execute(TaggedRunnable(10, page, obj))
		}
	}

	override fun setNativeSearchResult(toZeroPage: Boolean, obj: List<FinderContainer>) {
		// With toZeroPage, the list goes straight to the zero page on the calling thread.
		// Otherwise a visible result page gets non-empty lists. Only when that page is not visible
		// is the directed page tried, and it ignores the list when its viewType is 33.
		if (toZeroPage) {
			searchZeroPage.notifyDataChanged(obj)
		} else {
			if (this::searchResultPage.isInitialized && searchResultPage.visibility == VISIBLE) {
				val page = searchResultPage
				if (!obj.isEmpty()) {
					ThreadPools.mainExecutor.execute(SearchResultUpdater(page, obj, 1))
				}
			} else if (this::directedBranchResultPage.isInitialized && directedBranchResultPage.visibility == VISIBLE) {
				val directedPage = directedBranchResultPage
				if (directedPage.viewType != 33) {
					ThreadPools.mainExecutor.execute(ResultListUpdater(directedPage, obj, 0))
				}
			}
		}
	}

	/**
	 * Posts directly to the executor's handler instead of calling execute. A null container or a
	 * hidden result page is ignored.
	 */
	fun setCpResult(container: AppContainer?) {
		if (this::searchResultPage.isInitialized && searchResultPage.visibility == VISIBLE) {
			val page = searchResultPage
			if (container != null) {
				val executor = ThreadPools.mainExecutor
				val task = TaggedRunnable(12, page, container)
				executor.handler.post(task)
			}
		}
	}

	override fun setBastMatchResult(obj: ResultPayload) {
		// Unlike most of the setters, this forwards without checking that the result page is
		// visible.
		val page = searchResultPage
		ThreadPools.mainExecutor.execute(TaggedRunnable(11, page, obj))
	}

	override fun setLocalFiles(localFile: List<ExtendsBean>) {
		if (this::searchResultPage.isInitialized && searchResultPage.visibility == VISIBLE) {
			val page = searchResultPage
			ThreadPools.mainExecutor.execute(SearchResultUpdater(page, localFile, 2))
		}

		if (this::directedBranchResultPage.isInitialized && directedBranchResultPage.visibility == VISIBLE) {
			val directedPage = directedBranchResultPage
			// The directed page accepts local files only in viewType 33, the one view type that
			// setNativeSearchResult skips.
			if (directedPage.viewType == 33) {
				ThreadPools.mainExecutor.execute(ResultListUpdater(directedPage, localFile, 1))
			}
		}
	}

	override fun setBrowser() {
		val page = searchResultPage
		ThreadPools.mainExecutor.execute(SearchResultRunnable(page, 2))
	}

	/**
	 * Returns true only when a server hint with a non-empty backgroundWord was applied. It returns
	 * false when hints are disabled or no usable hint exists, after falling back to the default
	 * hint.
	 */
	fun updateHint(needAnim: Boolean): Boolean {
		var appName: String? = null
		if (!HintManager.isHintEnabled()) {
			val defaultHint = HintManager.getDefaultHintContent()
			if (this::searchBar.isInitialized) {
				searchBar.setHint(defaultHint, false, null)
			}
			return false
		}

		val hintConfig: HintServerConfig? = HintManager.getInstance().getNextHint()
		if (hintConfig != null && !TextUtils.isEmpty(hintConfig.backgroundWord)) {
			// The hint is set only when it differs from the current text, so a repeated word is
			// not animated again.
			if (!TextUtils.equals(searchBar.hintText, hintConfig.backgroundWord)) {
				val word = hintConfig.backgroundWord
				if (this::searchBar.isInitialized) {
					searchBar.setHint(word, needAnim, null)
				}
			}
			// The index advances on every successful call, even when the word already matched the
			// shown hint.
			HintManager.getInstance().currentIndex++
			if (needAnim) {
				val word = hintConfig.backgroundWord
				if (word != null && hintConfig.type != null) {
					// With needAnim, each distinct word is reported once: seenHints records it, so
					// a word that comes round again sends no second search_hint_imp event. A hint
					// without a type is never reported.
					val reportedHints = HintManager.seenHints
					if (!reportedHints.contains(word)) {
						reportedHints.add(hintConfig.backgroundWord)
						appName = hintConfig.type
					}
				}
				if (appName != null) {
					val event: TrackingEvent = HintImpEvent("search_hint_imp")
					event.y("app_name", appName)
					event.w()
				}
			}
			return true
		}
		// Fallback path when there is no hint or the word is empty. The default hint is applied
		// only if it is not already shown.
		val defaultHint = HintManager.getDefaultHintContent()
		if (!TextUtils.equals(searchBar.hintText, defaultHint)) {
			if (this::searchBar.isInitialized) {
				searchBar.setHint(defaultHint, needAnim, null)
			}
		}
		return false
	}

	fun openAiSearch(text: String?) {
		// Hides the keyboard first. Non-empty text opens the AI result page with that text, and
		// empty or null text opens the AI home page.
		searchBarController.hideInputMethod()
		if (!TextUtils.isEmpty(text)) {
			AiSearchHelper.openSearch(context, text!!,
				PAGE.RESULT, Bundle())
		} else {
			AiSearchHelper.openSearch(context, "", PAGE.HOME,
				Bundle())
		}
	}

	fun startAiInput(aiInputType: Int, widgetName: String?) {
		// Codes 1, 2 and 3 open text input, voice input and file-select input. Any other code
		// opens nothing. widget_name is added only when it is non-null.
		val bundle = Bundle()
		widgetName?.let { bundle.putString("widget_name", it) }
		when (aiInputType) {
			AI_INPUT_TYPE_TEXT -> AiSearchHelper.openSearch(
				context.applicationContext, "", PAGE.INPUT, bundle)
			AI_INPUT_TYPE_VOICE -> AiSearchHelper.openSearch(
				context.applicationContext, "", PAGE.INPUT_VOICE, bundle)
			AI_INPUT_TYPE_IMAGE -> AiSearchHelper.openSearch(
				context.applicationContext, "", PAGE.INPUT_FILE_SELECT, bundle)
		}
	}

	fun onCameraSearchClick() {
		// The context is cast to QueryActivity, so it must be one. With camera permission, image
		// search opens now. If a request is still possible, it is made with DispatchTask as the
		// follow-up; otherwise a tip dialog is shown. Nothing happens when the helper is null.
		val permissionHelper = (context as QueryActivity).permissionHelper
		if (permissionHelper != null) {
			if (AppUtils.hasPermission(context, "android.permission.CAMERA")) {
				openImageSearch(context)
			} else if (permissionHelper.needsPermissionRequest("android.permission.CAMERA")) {
				AppUtils.requestPermissions(context,
					permissionHelper,
					DispatchTask(4, this, context),
					TaskRunnable(0),
					false,
					"android.permission.CAMERA")
			} else {
				PermissionTipDialog(context,
					context.resources.getString(R.string.permission_use_image_search)).show()
			}
		}
	}

	fun setSearchPanelVisible(visible: Boolean) {
		Logger2.d("BranchContainer", "showSearchPanel - > showKeyboard")
		// Showing the panel opens the keyboard and re-queries channels. Hiding it compares the
		// system locale with the cached one and stores the new value. It re-queries only on a
		// change; otherwise it scrolls the visible zero page back to the top and posts a loop hint
		// 300 ms later.
		if (visible) {
			searchBarController.showInputMethod()
			refreshZeroPageData()
		} else {
			val sysLoc = Locale.getDefault().toString()
			// Example: if en_US is cached and the system is now fr_FR, channels are fetched again.
			// A second call with fr_FR only scrolls to the top.
			val localeUnchanged = sysLoc == NewsChannelCache.locale
			NewsChannelCache.locale = sysLoc
			if (!localeUnchanged) {
				refreshZeroPageData()
			} else {
				if (this::searchZeroPage.isInitialized && searchZeroPage.visibility == VISIBLE) {
					val recyclerView = searchZeroPage.recyclerView
					if (recyclerView != null) {
						recyclerView.scrollToPosition(0)
					}
				}
			}
			postDelayed(LoopHintRunnable(this, 1), 300L)
		}

		// needAdRefresh is always cleared here. The start time is reset unless the result page is
		// showing.
		needAdRefresh = false
		if (searchResultPage.visibility != VISIBLE) {
			SearchTimeStats.searchStartTime = SystemClock.elapsedRealtime()
		}
	}

	fun showSearchResult(text: String) {
		zeroStateActive = false
		// When the bar shows a directed type, the text goes only to the directed page and nothing
		// else runs.
		if (searchBar.isDirectedTypeVisible()) {
			directedBranchResultPage.setJumpToBrowserText(text)
			return
		}
		// Only the switch from zero state logs b_result_page_imp and changes mode. Later searches
		// on the visible result page just refresh it.
		if (searchResultPage.visibility != VISIBLE) {
			val event: TrackingEvent = ResultPageImpEvent("b_result_page_imp")
			event.y("source", SearchBarController.searchHintSource)
			event.y("s_search_hint_switch", SearchConfig.getSearchHintSwitch().toString())
			event.w()
			setSearchMode(false)
		}
		searchResultPage.setJumpToBrowserText(text)
		searchResultPage.refreshResult()
		// Each search notifies every lifecycle component of ON_SEARCH_PAGE_SHOW and stamps
		// lastSearchTime for the ad refresh interval.
		val manager = ComponentManagerHolder.instance
		val lifecycleEvent = LifecycleEvent.ON_SEARCH_PAGE_SHOW
		ComponentManager.ensureInitialized()
		for (component in manager.lifecycleComponents as ArrayList<FinderComponent>) {
			component.onLifecycleEvent(lifecycleEvent)
		}
		lastSearchTime = System.currentTimeMillis()
		stopHintCarousel()
	}

	fun showBrowserResult(text: String) {
		// If the directed page is visible, it is hidden along with the bar's type label before the
		// results are shown. Only non-empty text is reported as a query.
		if (this::directedBranchResultPage.isInitialized && directedBranchResultPage.visibility == VISIBLE) {
			directedBranchResultPage.visibility = GONE

			val typeView = searchBar.directedType
			if (typeView != null) {
				typeView.visibility = GONE
			}
		}
		searchResultPage.setJumpToBrowserText(text)
		searchResultPage.refreshResult()
		if (!TextUtils.isEmpty(text)) {
			CommonUtils.reportSearchQuery(text)
		}
	}

	fun openImageSearch(context: Context) {
		searchBarController.hideInputMethod()
		// Builds a VIEW intent for the imagesearch scheme, limited to this app's package. NEW_TASK
		// is added for a non-Activity context, because Android requires it when starting an
		// activity from outside an Activity.
		val uri = Uri.parse("imagesearch://com.ai.search")
		val intent = Intent("android.intent.action.VIEW", uri)
		intent.setPackage(context.packageName)
		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
		if (context !is Activity) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		}
		intent.addCategory("android.intent.category.DEFAULT")
		context.startActivity(intent)
	}

	fun onAiAnswerClick(view: View?) {
		// Opens AI search with the typed text, then reports a content click with id 1. The type is
		// "2" when text was typed and "1" when the input is empty. h.p is called only for typed
		// text.
		val input = searchBar.input.text.toString()
		openAiSearch(input)
		val type: String
		if (!TextUtils.isEmpty(input)) {
			h.p("ai_answer", SearchBarController.searchHintSource)
			type = "2"
		} else {
			type = "1"
		}
		reportContentClick(1, type)
	}

	companion object {

		const val DEFAULT_FLAG = 0
		private const val AI_INPUT_TYPE_TEXT = 1
		private const val AI_INPUT_TYPE_VOICE = 2
		private const val AI_INPUT_TYPE_IMAGE = 3
		private const val TAG = "GlobalSearchContainerLayout"
		/**
		 * Delay before a scheduled carousel run: 5000 ms.
		 */
		private const val HINT_IDLE_INTERVAL = 5 * 1000L

		@JvmStatic
		fun reportContentClick(contentId: Int, source: String) {
			val event: TrackingEvent = SearchBoxClickEvent("searchbox_content_click")
			event.y("from", source)
			(event.i_2 as HashMap<Any?, Any?>)["type"] = contentId
			event.w()
		}
	}
}
