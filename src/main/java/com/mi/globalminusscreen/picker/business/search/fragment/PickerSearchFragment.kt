/*
 * Hosts the picker search screen, whose layout holds a search center page (search_content) and a
 * search result page (search_result_content), each driven by a delegate that gets its own
 * createViewModel() result. onCreate builds both delegates and passes the isForbiddenToAdd
 * argument on. onViewCreated then binds every child view, listener, observer and adapter of both
 * delegates, and creates the move-animation controller that later calls depend on. isMoveAnimating
 * reads searchExpanded from that controller, and onStart and initData use it to pick which
 * delegate gets the call. animateSearchTransition stores new search extras and animates the search
 * bar width and the anchor height between the two pages.
 */
package com.mi.globalminusscreen.picker.business.search.fragment

import androidx.camera.core.impl.utils.executor.setVisible
import androidx.camera.core.impl.utils.executor.setGone
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.MultiViewRunnable
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.LinearLayoutManager

import cache.ViewCache

import app.ads.ClickDispatcher

import com.mibefen.sdk.R
import app.picker.search2.EmptyStateViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.SearchItemAccessibilityDelegate
import com.mi.globalminusscreen.base.BasicMVVMFragment
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.picker.business.list.PickerIndexerPinYinUtils
import com.mi.globalminusscreen.picker.business.list.PickerScrollTrackingListener
import com.mi.globalminusscreen.picker.business.search.adapter.PickerSearchCenterAdapter
import com.mi.globalminusscreen.picker.business.search.anim.SearchLayoutMoveAnimListener
import com.mi.globalminusscreen.picker.business.search.util.layoutmanager.ScrollControlLinearLayoutManager
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSuggestViewModel
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSimpleViewModel
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchViewModel
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import androidx.core.content.ContextCompat

import app.search.request.DelegatingListener


import loading.LoadingViewHolder

import app.util4.Logger2

import miuix.androidbasewidget.widget.ProgressBar
import miuix.animation.Folme
import miuix.animation.controller.AnimState
import miuix.animation.property.ViewProperty

import app.picker.search.PickerSearchAnimListener

import app.picker.search2.PickerSearchResultView
import app.picker.search2.SearchChangeObserver
import app.picker.search2.PickerSearchView
import app.picker.search2.PickerScrollListener
import app.picker.search2.SearchResultListener

import picker.PickerTargetHolder

import task.FragmentTask

@ContentView(R.layout.pa_picker_search_layout)
open class PickerSearchFragment : BasicMVVMFragment<PickerSearchSimpleViewModel>(), SearchLayoutMoveAnimListener {

    /**
     * Used as the receiver of the debug log in onViewCreated, so channel messages are logged under
     * this name.
     */
    private val tag = "PickerSearchFragment"
    lateinit var resultDelegate: PickerSearchResultView
    lateinit var centerDelegate: PickerSearchView
    /**
     * Set only by onMoveStart and onMoveEnd; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pageType: PickerPageType
    private lateinit var headerView: View
    /**
     * Assigned near the end of onViewCreated. isMoveAnimating and animateSearchTransition read it,
     * so neither may run before that point.
     */
    private lateinit var moveAnimController: PickerSearchAnimListener
    private lateinit var centerRootView: View
    private lateinit var resultRootView: View

    /**
     * Being final, subclasses cannot change the view model type that this fragment reports to
     * BasicMVVMFragment.
     */
    final override fun getViewModelClass(): Class<PickerSearchSimpleViewModel> {
        return PickerSearchSimpleViewModel::class.java
    }

    /**
     * Called from onCreate before any delegate field is read. An override must assign both
     * lateinit delegates, or the later lifecycle methods throw
     * UninitializedPropertyAccessException.
     */
    open fun initDelegates() {
        resultDelegate = PickerSearchResultView(this).apply {
            i_2 = createViewModel()
        }
        centerDelegate = PickerSearchView(this).apply {
            i_2 = createViewModel()
        }
    }

    /**
     * onDestroy reads this through centerDelegate.fragment to decide whether the search view
     * model's onDestroy is called.
     */
    val shouldClearViewModel: Boolean = true

    final override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onCreate")
        MethodRecorder.i(7688)
        LifeCycleRecorder.onTraceBegin(5,
                "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onCreate")
        super.onCreate(savedInstanceState)
        // The delegates are lateinit, so they must exist before mFlag (isForbiddenToAdd) is set. The
        // flag must also be set before onViewCreated passes it to PickerTargetHolder.
        initDelegates()
        // If there are no arguments or the key is absent, the flag is false.
        val shouldIntercept = arguments?.getBoolean("isForbiddenToAdd") ?: false
        resultDelegate.mFlag = shouldIntercept
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment",
                "onCreate")
        MethodRecorder.o(7688)
    }

    /**
     * The order matters here. The result page is bound first, then the center page, then
     * moveAnimController is created. After that come initData, which reads that controller through
     * isMoveAnimating, and the channel check.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(7690)
        super.onViewCreated(view, savedInstanceState)
        centerRootView = view.findViewById(R.id.search_content)
        resultRootView = view.findViewById(R.id.search_result_content)
        headerView = view.findViewById(R.id.search_header)
        val icon = headerView.findViewById<ImageView>(R.id.icon)
        val title = headerView.findViewById<TextView>(R.id.tv_title)
        // -1 is View.NO_ID, which clears any traversal constraint on the icon. The title is then
        // ordered after the icon.
        icon.setAccessibilityTraversalBefore(-1)
        title.setAccessibilityTraversalAfter(icon.id)

        // 结果页：读取搜索信息并绑定视图
        val result = resultDelegate
        val resultRoot = resultRootView
        // If mExtras is null or has no searchInfo entry, the pending text becomes the empty
        // string.
        result.mPendingSearchText = result.mExtras?.getString("searchInfo") ?: ""
        result.mRootLayout = resultRoot.findViewById(R.id.search_result_content)
        result.mSearchLayout = resultRoot.findViewById(R.id.search_result_search_layout)
        result.mContentContainer = resultRoot.findViewById(R.id.search_result_content_container)
        result.mSpringBackLayout = resultRoot.findViewById(R.id.search_result_spring_back)
        result.mResultList = resultRoot.findViewById(R.id.search_result_list)
        result.mLoadingContainer = resultRoot.findViewById(R.id.search_result_loading_container)
        result.mLoadingMore = resultRoot.findViewById(R.id.search_result_loading_more)
        result.mErrorContainer = resultRoot.findViewById(R.id.search_result_error_container)
        val fragment = result.mFragment
        result.mSearchLayout.setActivity(fragment.activity)
        // The hint view is optional; it is hidden only when the layout provides one.
        result.mSearchLayout.hintView?.let { setGone(it) }
        result.mContentContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        result.mResultList.isNestedScrollingEnabled = true
        // Both scroll directions are turned on explicitly on this custom manager before it is
        // attached to the list.
        val manager = ScrollControlLinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false)
        manager.verticalScrollEnabled = true
        manager.horizontalScrollEnabled = true
        result.mResultList.layoutManager = manager
        // RecyclerView keeps up to five off-screen item views before recycling them.
        result.mResultList.setItemViewCacheSize(5)
        result.mResultList.addOnScrollListener(PickerScrollListener(result))
        if (!result.isSearchInputEnabled()) {
            // 不显示搜索按钮时，搜索框占满整行
            result.mSearchLayout.searchBtnView?.let { setGone(it) }
            // layoutParams and params refer to the same object. MATCH_PARENT together with weight
            // 0 keeps LinearLayout from sharing leftover space, so the bar takes the full width.
            val layoutParams = result.mSearchLayout.searchBarView?.layoutParams
            if (layoutParams != null) {
                val params = layoutParams as LinearLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.weight = 0f
            }
            // Setting the params again makes the bar apply the changed width.
            result.mSearchLayout.searchBarView?.layoutParams = layoutParams
            result.mSearchLayout.requestLayout()
        }
        result.mContentContainer.setOnClickListener(result)
        result.mSearchLayout.setSearchLayoutListener(SearchResultListener(result))

        // 重置请求状态
        val requestState = (result.l() as PickerSearchSuggestViewModel).secondSection
        requestState.loadState.loadingFlag().set(false)
        (requestState.loadState.counter as AtomicInteger).set(0)
        (requestState.loadState.flag as AtomicBoolean).set(false)
        requestState.currentKeyword.set("")
        requestState.pendingKeyword.set("")
        // One observer class serves both caches; the second argument (0 for primaryCache, 1 for
        // secondaryCache) tells the two apart.
        val resultObserver = SearchChangeObserver(result, 0)
        val loadStateObserver = SearchChangeObserver(result, 1)
        val resultViewModel = result.l() as PickerSearchSuggestViewModel
        // The view lifecycle is the owner, so both observers are removed when the view is destroyed.
        resultViewModel.firstSection.primaryCache.observe(viewLifecycleOwner, resultObserver)
        resultViewModel.firstSection.secondaryCache.observe(viewLifecycleOwner, loadStateObserver)

        val loadingView = LoadingViewHolder(result.mLoadingContainer)
        loadingView.resources.getDimensionPixelSize(R.dimen.dimen_21)
        val progressBar = loadingView.progressBar
        // The progress bar is made square, using the same dimen_21 value for both arguments.
        com.bumptech.glide.BaseRequestCallback.setSize(
            progressBar,
            com.bumptech.glide.BaseRequestCallback.getDimensionPixelOffset(progressBar.context, R.dimen.dimen_21, -1).toInt(),
            com.bumptech.glide.BaseRequestCallback.getDimensionPixelOffset(progressBar.context, R.dimen.dimen_21, -1).toInt()
        )
        val messageView = loadingView.messageView
        if (messageView != null) {
            val textSize = com.bumptech.glide.BaseRequestCallback.getDimensionPixelOffset(messageView.context, R.dimen.pa_sp_14, -1)
            // A non-positive value leaves the text size as it is. The size is also reset only when
            // it differs from the current one.
            if (textSize > 0f && textSize != messageView.textSize) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
        result.mLoadingView = loadingView
        val errorView = EmptyStateViewHolder(result.mErrorContainer)
        com.bumptech.glide.BaseRequestCallback.setMargins(errorView.titleView, -1, R.dimen.dimen_18, -1)
        result.mEmptyViewHolder = errorView
        // Only the error title is configured; the action button and the description are hidden.
        errorView.actionButton.visibility = View.GONE
        result.mEmptyViewHolder!!.descView.visibility = View.GONE

        // mFlag is read here, so it must already hold the isForbiddenToAdd value that onCreate
        // stored.
        val listHelper = PickerTargetHolder(
            result.mResultList, result.l() as PickerSearchSuggestViewModel, result.mFlag
        )
        // mActivity is assigned only when the fragment has a picker activity; otherwise the holder
        // keeps its own value.
        fragment.pickerActivity?.let { listHelper.mActivity = it }
        result.targetHolder = listHelper

        // 搜索中心页：绑定视图
        val center = centerDelegate
        center.rootView = view.findViewById(R.id.search_content)
        // The header, icon and title are found from the fragment root, not from rootView, because
        // they belong to search_header.
        center.mHeaderLayout = view.findViewById(R.id.search_header)
        center.contentBody = center.rootView.findViewById(R.id.search_center_content_body)
        center.mTopContainer = center.rootView.findViewById(R.id.search_center_top_container)
        center.mBottomContainer = center.rootView.findViewById(R.id.search_center_bottom_container)
        center.searchLayout = center.rootView.findViewById(R.id.search_center_search_layout)
        center.icon = view.findViewById(R.id.icon)
        center.mTitle = view.findViewById(R.id.tv_title)
        center.emptyLayout = center.rootView.findViewById(R.id.search_center_empty_layout)
        center.loadingView = center.rootView.findViewById(R.id.search_center_loading_view)
        center.errorView = center.rootView.findViewById(R.id.search_center_error_view)
        center.springBackLayout = center.rootView.findViewById(R.id.search_center_spring_back)
        center.rootView.findViewById<ImageView>(R.id.search_center_empty_image)
        center.rootView.findViewById<TextView>(R.id.search_center_empty_text)
        center.resultList = center.rootView.findViewById(R.id.search_center_result_list)
        center.indexer = center.rootView.findViewById(R.id.search_center_indexer)
        // The first entry of indexLetters is dropped, so a list of n letters gives n-1 alpha
        // sections.
        center.alphaSections = PickerIndexerPinYinUtils.indexLetters.drop(1).toTypedArray()
        center.rootView.findViewById<ImageView>(R.id.iv_error_icon)
        center.messageText = center.rootView.findViewById(R.id.search_center_error_text)
        center.retryButton = center.rootView.findViewById(R.id.search_center_retry_button)
        center.rootView.findViewById<ProgressBar>(R.id.search_center_loading_progress)
        center.rootView.findViewById<TextView>(R.id.search_center_loading_text)
        val hostFragment = center.h as PickerSearchFragment
        hostFragment.resources.getDimensionPixelSize(R.dimen.dimen_30)
        center.resultList.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        center.indexer.accessibilityDelegate = SearchItemAccessibilityDelegate(center, 1)
        androidx.camera.core.impl.utils.executor.postWithDefaults(center.icon)
        val backImageView = center.icon
        val imageContext = backImageView.context
        // 按布局方向选择返回图标
        if (imageContext.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            backImageView.setImageDrawable(ContextCompat.getDrawable(imageContext, R.drawable.picker_search_back_rtl))
        } else {
            backImageView.setImageDrawable(ContextCompat.getDrawable(imageContext, R.drawable.picker_search_back_ltr))
        }
        center.mTitle.text = hostFragment.context?.getString(R.string.picker_search_page_title)

        val searchLayout = center.searchLayout
        searchLayout.setSearchLayoutListener(center)
        val searchBarView = searchLayout.searchBarView
        if (searchBarView != null) {
            // The hint is hidden from accessibility just below, so its text is moved onto the
            // search bar's description and is still read aloud.
            searchBarView.contentDescription = searchLayout.hintView?.text
            com.bumptech.glide.BaseRequestCallback.setMargins(searchBarView, R.dimen.dimen_24, -1, -1)
        }
        searchLayout.hintView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        val cancelView = center.searchLayout.cancelView
        if (cancelView != null) {
            cancelView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            com.bumptech.glide.BaseRequestCallback.setMargins(cancelView, -1, -1, R.dimen.pa_layout_picker_nav_content_padding_hor)
        }
        // On the center page the input cannot take focus. Whether the search button shows depends
        // only on isSearchAllowed.
        searchLayout.inputView?.focusable = View.NOT_FOCUSABLE
        searchLayout.searchBtnView?.visibility = if (center.isSearchAllowed()) View.VISIBLE else View.GONE
        searchLayout.cancelView?.let { setGone(it) }
        center.searchLayout.requestLayout()
        center.icon.setOnClickListener(ClickDispatcher(center, 24))

        val manager1 = LinearLayoutManager(hostFragment.context)
        center.resultList.layoutManager = manager1
        val adapter = PickerSearchCenterAdapter()
        center.centerAdapter = adapter
        // The adapter and the indexer both read getItems() from the same view model, so their
        // positions line up.
        center.centerAdapter!!.setNewInstance((center.l() as PickerSearchViewModel).getItems())
        center.centerAdapter!!.setOnItemClickListener(DelegatingListener(center, 3))
        // The indexer is built from the same item list that the adapter was just given.
        center.updateIndexer((center.l() as PickerSearchViewModel).getItems(), manager1)
        center.resultList.adapter = center.centerAdapter!!
        // The full item list is handed over at once, so load-more paging is switched off.
        center.centerAdapter!!.loadMoreModule.isEnableLoadMore = false
        // The listener is kept in a field so that onDestroy can remove this same instance from
        // resultList.
        center.scrollListener = PickerScrollTrackingListener(center, 1)
        center.resultList.addOnScrollListener(center.scrollListener)

        // 无可用上下文时按可用处理
        val hostContext = hostFragment.context
        val isNetworkAvailable = if (hostContext != null) app.utils.CommonUtils.isNetworkConnected(hostContext) else true
        center.isNetworkAvailable = isNetworkAvailable
        // switchViewState runs only when the network check fails; a connected state keeps the
        // delegate's current view state.
        if (!isNetworkAvailable) {
            center.switchViewState(3)
        }
        // A positive navigation bar height becomes the content body's bottom margin, so the last
        // rows stay above the bar. A height of zero or less leaves the margin unchanged. context!!
        // throws if the fragment is detached.
        val navigationBarHeight = app.core.CommonUtils.getNavigationBarHeight(hostFragment.context!!)
        if (navigationBarHeight > 0) {
            val params = center.contentBody.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = navigationBarHeight
            center.contentBody.layoutParams = params
        }

        // The controller takes the header and the result page's search layout. Its searchFragment
        // back-reference is what lets the collapse branch of animateSearchTransition switch page
        // visibility.
        moveAnimController = PickerSearchAnimListener(headerView, resultDelegate.mSearchLayout).apply {
                searchFragment = this@PickerSearchFragment
            }
        // This must come after moveAnimController is assigned, because initData calls
        // isMoveAnimating.
        initData()
        var channel = getChannel()
        // Inside with, this is the tag string, so it becomes the log tag. Logging happens only
        // when debug logging is on, and any exception from it is printed rather than thrown.
        with(tag) {
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(this, "channel : $channel")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)

        }
        // TextUtils.equals returns false for a null channel. Only the "desk" channel hides the top
        // header and posts FragmentTask to run after the current layout pass.
        if (TextUtils.equals(channel, "desk")) {
            val v = view.findViewById<View>(R.id.search_top_header)
            if (v != null) {
                v.visibility = View.GONE
            }
            centerRootView.post(FragmentTask(this, 5))
        }
        MethodRecorder.o(7690)
    }

    /**
     * Both delegates are told in the same call, after pageType is switched, so they can read the
     * new value.
     */
    override fun onMoveStart() {
        MethodRecorder.i(7704)
        pageType = PickerPageType.SEARCH_RESULT
        resultDelegate.onMoveStart()
        centerDelegate.onMoveStart()
        MethodRecorder.o(7704)
    }

    /**
     * This mirrors onMoveStart: pageType is updated first, and then both delegates are notified in
     * the same order.
     */
    override fun onMoveEnd() {
        MethodRecorder.i(7703)
        pageType = PickerPageType.SEARCH
        resultDelegate.onMoveEnd()
        centerDelegate.onMoveEnd()
        MethodRecorder.o(7703)
    }

    override fun onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onStart")
        MethodRecorder.i(7693)
        LifeCycleRecorder.onTraceBegin(5,
                "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onStart")
        super.onStart()
        // When searchExpanded is true the result delegate handles start, otherwise the center
        // delegate does. Only one of them runs.
        with(if (isMoveAnimating()) resultDelegate else centerDelegate) { v() }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment",
                "onStart")
        MethodRecorder.o(7693)
    }

    /**
     * The delegate is chosen the same way as in onStart, so it needs moveAnimController to be set.
     */
    fun initData() {
        MethodRecorder.i(7692)
        with(if (isMoveAnimating()) resultDelegate else centerDelegate) { u() }
        MethodRecorder.o(7692)
    }

    /**
     * The runnable is posted only when the result delegate reports a focused view. It runs after
     * the current work on that view's queue. The center delegate is paused on every call.
     */
    final override fun onPause() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onPause")
        MethodRecorder.i(7694)
        LifeCycleRecorder.onTraceBegin(5,
                "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onPause")
        super.onPause()
        val inputView = resultDelegate.getFocusedView()
        inputView?.post(MultiViewRunnable(inputView, 2))
        centerDelegate.onPause()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment",
                "onPause")
        MethodRecorder.o(7694)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onDestroy")
        MethodRecorder.i(7695)
        LifeCycleRecorder.onTraceBegin(5,
                "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onDestroy")
        // The result delegate is always destroyed. The center view model is destroyed only under
        // the flag check.
        super.onDestroy()
        resultDelegate.onDestroy()
        val center = centerDelegate
        if (center.fragment.shouldClearViewModel) {
            (center.l() as PickerSearchViewModel).onDestroy()
        }
        // The listener removed here is the same instance stored in scrollListener during
        // onViewCreated.
        center.resultList.removeOnScrollListener(center.scrollListener)
        // A null token makes the Handler drop every pending callback and message, so none runs
        // after the fragment is destroyed.
        center.searchLayout.mHandler.removeCallbacksAndMessages(null)
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment",
                "onDestroy")
        MethodRecorder.o(7695)
    }

    final override fun onDestroyView() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment",
                "onDestroyView")
        MethodRecorder.i(7696)
        LifeCycleRecorder.onTraceBegin(5,
                "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment", "onDestroyView")
        super.onDestroyView()
        // The shared ViewCache is emptied each time this fragment's view is destroyed, before the
        // center delegate tears down its views.
        ViewCache.cache.clear()
        centerDelegate.onDestroyView()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/search/fragment/PickerSearchFragment",
                "onDestroyView")
        MethodRecorder.o(7696)
    }

    /**
     * Returns null when there is no picker activity. The recorder exit runs inside also, after the
     * value is computed and before it is returned.
     */
    fun getChannel(): String? {
        MethodRecorder.i(7713)
        return pickerActivity?.getChannel().also {
            MethodRecorder.o(7713)
        }
    }

    fun isMoveAnimating(): Boolean {
        MethodRecorder.i(7681)
        // This reports searchExpanded from the move controller. It must not be called before
        // onViewCreated assigns that controller.
        return moveAnimController.searchExpanded.also {
            MethodRecorder.o(7681)
        }
    }

    /**
     * Bundle.deepCopy copies nested bundles too, so later changes to the caller's bundle do not
     * reach mExtras. A null bundle clears mExtras and leaves the pending text empty.
     */
    fun animateSearchTransition(insets: Bundle?) {
        // 更新搜索信息
        resultDelegate.mExtras = insets?.deepCopy()
        resultDelegate.mPendingSearchText = resultDelegate.mExtras?.getString("searchInfo") ?: ""

        // Inside apply, the flag, anchor, config and searchLayout all come from the controller.
        // Both animations share one config so they run together.
        moveAnimController.apply {
            val isExpand = searchExpanded
            val anchor = anchorView
            val config = animConfig
            val sl = searchLayout

            // If searchExpanded is true, the bar widens and the anchor grows to
            // animConfigHeight. Otherwise the anchor shrinks to height 0.
            if (isExpand) {
                // 搜索框展开时的动画
                Folme.useAt(sl?.searchBarView).state().to(
                    AnimState().add(ViewProperty.WIDTH, animConfigWidth), config
                )
                Folme.useAt(anchor).state().to(
                    AnimState("moveToBottom").add(ViewProperty.HEIGHT, animConfigHeight), config
                )//展开：panel位置降低
            }
            else {
                // 搜索框收起时的动画
                searchFragment?.let {
                    setGone(it.centerDelegate.rootView)
                    setVisible(it.resultDelegate.mRootLayout)
                }
                val cancelView = sl?.cancelView
                // For example, animConfigWidth 1000 with a cancel view 120 wide and margins of 16
                // and 24 gives 1000 - (120 + 16 + 24) = 840. With no cancel view the full 1000 is
                // used.
                val targetWidth = if (cancelView == null) {
                    animConfigWidth
                } else {
                    animConfigWidth - (cancelView.width + cancelView.marginStart + cancelView.marginEnd)
                }

                // 收起时，宽度减去取消按钮所占宽度（无取消按钮时为0），高度设为0（归零）
                Folme.useAt(sl?.searchBarView).state().to(
                    AnimState().add(ViewProperty.WIDTH, targetWidth), config
                )
                // Both branches animate the same anchor. Collapsing drives its height to 0, while
                // expanding drives it to animConfigHeight.
                Folme.useAt(anchor).state().to(
                    AnimState("moveToTop").add(ViewProperty.HEIGHT, 0), config
                )
            }
        }
    }
}
