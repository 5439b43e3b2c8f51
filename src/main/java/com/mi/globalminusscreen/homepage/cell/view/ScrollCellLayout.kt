/*
 * Hosts a vertically scrolling widget page: a padded, centered container holding a CellLayout
 * grid, a top-card RecyclerView run by TopCardDelegate, and a custom container run by
 * RcmdCardController. Most CellHost widget operations are forwarded straight to cellLayout. This
 * class tracks which grid cards are on screen, sorting them into visibleWidgets and hiddenWidgets
 * on scroll, on resume and pause, and on layout while entered, so that lifecycle calls reach the
 * right cards. Page state runs from onEnter to onLeave; the entered flag gates layout-time
 * refreshes and the handling of cleared-package data. During a drag the view auto-scrolls when the
 * pointer nears the bottom or top edge, and it lets scrollable cards keep touches that start
 * inside them.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import animation.DeferredAction
import app.widget.card.WidgetCard
import app.common3.CommonUtils
import app.config2.RemoteConfigManager
import app.config2.SlideWidgetLoader
import app.layout.ScreenDimens
import app.widget.drag.DragObject
import app.widget.drag.OverlayDragDelegate
import app.helper.AppHelper
import app.newsfeed.NewsFeedStyleHelper
import overlay2.CardState
import scroll.DragState
import task.LocateRunnable
import app.ads.Strings
import app.assistant.TopCardDelegate
import app.dispatch5.ScrollStateListener
import com.mi.globalminusscreen.utils.DebugLog
import app.util4.DeviceUtils2
import com.mi.globalminusscreen.utils.PackageInstallReceiver
import app.util4.NavBarHelper
import app.util4.StatusBarUtil
import app.util4.TaskExecutor
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsCardSpacingDecoration
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardController
import com.mi.globalminusscreen.service.top.TopCardAdapter
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardView
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.utils.PackageInstallReceiver.OnPackageChangeListener
import com.mi.globalminusscreen.utils.wallpaper.WallpaperUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo

import widget.WidgetChangeCallback
import widget.WidgetContainer

import miuix.core.widget.NestedScrollView
import miuix.recyclerview.widget.RecyclerView

import java.util.ArrayList

class ScrollCellLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr), OnPackageChangeListener, CellHost {
    /**
     * Hidden in init and again by hideTopBar after every widget change; nothing in this class ever
     * shows it.
     */
    private val topBarLayout: LinearLayout
    private val cellPaddingContainer: LinearLayout
    /**
     * Grid whose children are all treated as WidgetCard; refreshVisibleWidgets casts each child,
     * so every child must be a WidgetCard.
     */
    private val cellLayout: CellLayout
    /**
     * True only while onInterceptDrag is posting edge-scroll steps; cleared by a move outside both
     * edge zones and by either onDragEnd form.
     */
    var isDragScrolling = false
    /**
     * Fetched lazily on the first intercepted move; if the helper reports 0 or less, it is queried
     * again on the next move.
     */
    private var navigationBarHeight = 0
    /**
     * Window position captured at drag start and on each layout while entered; index 1, the top,
     * is used to find the bottom edge zone in onInterceptDrag.
     */
    private val locationInWindow: IntArray
    /**
     * True between onEnter and onLeave; it gates layout-time refresh, hideStatusBar and the
     * immediate handling of cleared packages.
     */
    private var entered = false
    /**
     * Set by a down event and consumed by the first scroll change after it, so the performance
     * boost runs once per gesture that scrolls.
     */
    private var touchDown = false
    /**
     * Written only by showStatusBar and hideStatusBar, and read by onScrollChanged and onLeave to
     * decide whether to call them.
     */
    private var statusBarHidden = false
    /**
     * Rebuilt from scratch by refreshVisibleWidgets; together with hiddenWidgets it holds each
     * cellLayout child from the last refresh, with each child in exactly one list.
     */
    private val visibleWidgets: ArrayList<WidgetCard>
    private val hiddenWidgets: ArrayList<WidgetCard>
    /**
     * Copied from overlayWindow.isShowing() during a refresh when an overlay window is set; while
     * it is true, cards get onInvalidExposure instead of onValidExposure.
     */
    private var exposureEnabled = false
    @get:JvmName("topCardDelegateValue")
    val topCardDelegate: TopCardDelegate
    private val rcmdCardController: RcmdCardController
    private var overlayWindow: CardState? = null
    /**
     * Packages whose data was cleared while the page was not entered; onStartDrag drains the list.
     * Nulls and duplicates are kept as received.
     */
    private val pendingClearedPackages: ArrayList<String?>
    /**
     * Last wallpaper color mode seen by dismissOverlay; it starts at 0, so the first call updates
     * it unless the current mode is also 0.
     */
    private var wallpaperColorMode = 0

    /**
     * Its atBottomWhenMoreContentsAreBelow flag, set to true below, decides whether child requests
     * in requestDisallowInterceptTouchEvent get through.
     */
    private val touchEventHelper: ScrollStateListener

    init {
        // Inflates into this view; it must run before the findViewById calls below, which resolve
        // views from this layout.
        LayoutInflater.from(context).inflate(R.layout.overlay_scroll_cell_layout, this)
        DragState.getInstance().register(this)

        topBarLayout = findViewById(R.id.top_bar)
        topBarLayout.visibility = GONE
        cellPaddingContainer = findViewById(R.id.container)
        // The container takes the content width from ScreenDimens and is centered, so the grid
        // sits in the middle on any screen width.
        val cellParams = FrameLayout.LayoutParams(ScreenDimens.getContentWidth(), FrameLayout.LayoutParams.MATCH_PARENT)
        cellParams.gravity = Gravity.CENTER_HORIZONTAL
        cellPaddingContainer.layoutParams = cellParams

        val statusBarH = StatusBarUtil.getStatusBarHeight(context)
        // Top padding = widget_container_top_padding + common_desk_padding_top + status bar
        // height; for example 16 + 8 + 24 = 48 px, which keeps the first row clear of the status
        // bar.
        val topPadding = (
            resources.getDimensionPixelSize(R.dimen.widget_container_top_padding)
                + (
                    resources.getDimensionPixelSize(R.dimen.common_desk_padding_top)
                        + statusBarH
                    )
            )
        // Special devices get no bottom padding; all others get the recommend-card margin.
        // setCellContainerBottomPadding uses the same default.
        val bottomPadding = if (DeviceUtils2.isSpecialDevice()) 0 else resources.getDimensionPixelSize(R.dimen.recommend_card_margin_top_with_button)
        cellPaddingContainer.setPadding(0, topPadding, 0, bottomPadding)

        cellLayout = findViewById(R.id.cell_layout)
        locationInWindow = IntArray(2)
        visibleWidgets = ArrayList()
        hiddenWidgets = ArrayList()

        val widgetListView = findViewById<RecyclerView>(R.id.top_recycle_view)
        // The delegate receives its context, list and adapter before the list is configured; the
        // two flags record the shortcut and app recommendation settings as they are at
        // construction.
        topCardDelegate = TopCardDelegate()
        topCardDelegate.entered = false
        topCardDelegate.context = context
        topCardDelegate.recyclerView = (widgetListView)
        topCardDelegate.lastShortcutsOpen = TopCardDelegate.isRecommendShortcutsOpen()
        topCardDelegate.lastAppsOpen = TopCardDelegate.isRecommendAppsOpen()
        topCardDelegate.adapter = TopCardAdapter()
        widgetListView.layoutManager = LinearLayoutManager(context)
        // The spacing decoration takes the delegate itself, and the adapter set on the list is the
        // one the delegate owns.
        widgetListView.addItemDecoration(NewsCardSpacingDecoration(topCardDelegate, 2))
        widgetListView.adapter = topCardDelegate.adapter

        val customCardContainer = findViewById<FrameLayout>(R.id.custom_container)
        rcmdCardController = RcmdCardController(context, this, customCardContainer)
        pendingClearedPackages = ArrayList()
        // Registers for package events, which arrive in onAppChanged.
        PackageInstallReceiver.instance.addListener(this)
        touchEventHelper = ScrollStateListener()
        touchEventHelper.atBottomWhenMoreContentsAreBelow = true
    }

    fun setTouchable(touchable: Boolean) {
        cellLayout.setTouchable(touchable)
    }

    override fun addWidget(view: View, itemInfo: ItemInfo) {
        // Any view that is not a WidgetCard throws here. The skip-animation flag is set before the
        // add so that it applies to this add.
        val widget = view as WidgetCard
        widget.setSkipNextAutoLayoutAnimation(itemInfo.skipLayoutAnimationWhenAdd)
        cellLayout.addWidget(view, itemInfo)
        hideTopBar()

        // Captures this view's visible rect now and posts LocateRunnable to the new card, so it
        // runs on a later UI-thread message, after the add has been processed.
        if (itemInfo.autoLocate) {
            val homeContentBounds = Rect()
            getGlobalVisibleRect(homeContentBounds)

            view.post(LocateRunnable(this, 21, view, homeContentBounds))
        }
    }

    override fun canStack(view: View, itemInfo: ItemInfo): Boolean {
        return cellLayout.canStack(view, itemInfo)
    }

    override fun removeWidgets(widgets: List<*>?) {
        cellLayout.removeWidgets(widgets)
    }

    override fun replaceWidget(view: View, oldItemInfo: ItemInfo, itemInfo: ItemInfo) {
        cellLayout.replaceWidget(view, oldItemInfo, itemInfo)
    }

    override fun updateWidget(view: View, itemInfo: ItemInfo) {
        cellLayout.updateWidget(view, itemInfo)
    }

    override fun refreshCells() {
        cellLayout.recoverWidgetOrder()
    }

    /**
     * Records the window position so onInterceptDrag measures its edge zones against where this
     * view is now.
     */
    override fun onDragStart(dragObj: DragObject) {
        getLocationInWindow(locationInWindow)
        AppHelper.getSharedHelper()
        AppHelper.onRecommendCardClick(dragObj.itemInfo)
    }

    override fun onDragCancel() {
    }

    override fun onDragEnd(dragObj: DragObject) {
        isDragScrolling = false
    }

    /** ColdLaunchBaseHelper.onEnter ends any drag on the host, as the DragObject form does. */
    override fun onDragEnd() {
        isDragScrolling = false
    }

    override fun onCardAdded(card: WidgetCardView, dragObj: DragObject, newParent: View) {
        cellLayout.onCardAdded(card, dragObj, newParent)
    }

    override fun onCardMergedIntoStack(card: WidgetCardView, dragObj: DragObject, newParent: View) {
        cellLayout.onCardMergedIntoStack(card, dragObj, newParent)
    }

    override fun onCardsUpdated(stackView: StackHostView, cards: ArrayList<WidgetCardView>, aliveCards: List<*>?) {
        cellLayout.onCardsUpdated(stackView, cards, aliveCards)
    }

    override fun onStackRemoved(stackView: StackHostView) {
        cellLayout.onStackRemoved(stackView)
    }

    /**
     * Only move events can trigger auto-scroll. Example: with top 0, height 2000 and a nav bar of
     * 120, a rawY of 1880 or more scrolls down if more content lies below. A rawY at or above the
     * status bar height scrolls up. Each move inside a zone posts another step and returns true.
     */
    override fun onInterceptDrag(dragObj: DragObject): Boolean {
        val ev = dragObj.motionEvent
        if (ev.action != MotionEvent.ACTION_MOVE) {
            return false
        }

        if (navigationBarHeight <= 0) {
            navigationBarHeight = NavBarHelper.getInstance(context).navBarHeight
        }

        if (ev.rawY >= locationInWindow[1] + height - navigationBarHeight && canScrollVertically(1)) {
            isDragScrolling = true
            post(DeferredAction(this, View.FOCUS_DOWN, 5))
            return true
        }

        if (ev.rawY <= StatusBarUtil.getStatusBarHeight(context) && canScrollVertically(-1)) {
            isDragScrolling = true
            post(DeferredAction(this, View.FOCUS_UP, 5))
            return true
        }

        // A move outside both zones stops edge scrolling and leaves the event to others.
        isDragScrolling = false
        return false
    }

    /**
     * entered is set first so hideStatusBar can act. Then pending cleared packages are replayed,
     * cards from the last refresh are entered, and the wallpaper mode is checked. The status bar
     * state then follows the scroll position: scrolled away from the top hides it, at the top
     * shows it.
     */
    override fun onEnter() {
        entered = true
        topCardDelegate.onEnter()
        hideTopBar()
        onStartDrag()
        topCardDelegate.reportExposure()
        onRemoveComplete()
        dismissOverlay()
        if (scrollY != 0) {
            hideStatusBar()
        } else {
            showStatusBar()
        }
        rcmdCardController.onEnter()

        // Queues the same ScrollBottomRunnable task that onScrollChanged queues after every
        // scroll.
        TaskExecutor.execute(ScrollBottomRunnable(this, 0))
    }

    // The public smoothScrollTo(x, y) and smoothScrollBy(dx, dy) scroll with no nested scrolling.
    override fun smoothScrollTo(y: Int) {
        smoothScrollTo(0, y)
    }

    override fun smoothScrollYBy(dy: Int) {
        smoothScrollBy(0, dy)
    }

    /** 4 (INVISIBLE) while the privacy layout is up, 0 (VISIBLE) once authorized, as in CellAILayout. */
    override fun setScrollState(state: Int) {
        visibility = state
    }

    /**
     * Visible cards get onInvisible before onLeave; hidden cards get only onLeave, since the last
     * refresh already made them invisible. entered is cleared only after all cards are notified.
     */
    override fun onLeave() {
        topCardDelegate.onLeave()
        rcmdCardController.onLeave()
        for (card in visibleWidgets) {
            card.onInvisible()
            card.onLeave()
        }
        for (card in hiddenWidgets) {
            card.onLeave()
        }
        entered = false
        if (!statusBarHidden) {
            showStatusBar()
        }
    }

    /**
     * Destroys only the cards held in the last refresh lists, then shows the status bar whatever
     * entered and the scroll position are.
     */
    override fun onDestroy() {
        topCardDelegate.onDestroy()
        for (card in visibleWidgets) {
            card.onDestroy()
        }
        for (card in hiddenWidgets) {
            card.onDestroy()
        }
        DebugLog.i(TAG, "onDestroy showStatusBar")
        showStatusBar()
    }

    override fun loadWidgets(widgets: List<*>?) {
        cellLayout.loadWidgets(widgets)

        hideTopBar()
    }

    override fun restoreWidgets(widgetList: ArrayList<*>?) {
        cellLayout.restoreWidgets(widgetList)
        hideTopBar()
    }

    /**
     * A value of zero or less falls back to the init default. Top padding is recomputed as in
     * init, so a changed status bar height is picked up; for example, passing 0 on a non-special
     * device applies recommend_card_margin_top_with_button.
     */
    fun setCellContainerBottomPadding(bottomPadding: Int) {
        var bottomPadding = bottomPadding
        if (bottomPadding <= 0) {
            bottomPadding = if (DeviceUtils2.isSpecialDevice()) 0 else resources.getDimensionPixelSize(R.dimen.recommend_card_margin_top_with_button)
        }

        val statusBarH = StatusBarUtil.getStatusBarHeight(context)
        val topPadding = (
            resources.getDimensionPixelSize(R.dimen.widget_container_top_padding)
                + (
                    resources.getDimensionPixelSize(R.dimen.common_desk_padding_top)
                        + statusBarH
                    )
            )

        cellPaddingContainer.setPadding(0, topPadding, 0, bottomPadding)
    }

    override fun setWidgetVisible(widget: View, visible: Boolean) {
        cellLayout.setWidgetVisible(widget, visible)
        hideTopBar()
    }

    override fun findWidgetView(location: Int, id: Int, userId: Int, appWidgetId: Int): View? {
        return cellLayout.findWidgetView(location, id, userId, appWidgetId)
    }

    override fun setOnWidgetChangeCallback(callback: WidgetChangeCallback) {
        cellLayout.setOnWidgetChangeCallback(callback)
    }

    override fun setWidgetContainerDelegate(delegate: WidgetContainer) {
        cellLayout.setWidgetContainerDelegate(delegate)
    }

    override fun setDragDelegate(delegate: OverlayDragDelegate?) {
        cellLayout.setDragDelegate(delegate)
    }

    override fun getSourceId(): Int {
        return cellLayout.getSourceId()
    }

    override fun getState(): Int {
        return cellLayout.getState()
    }

    /**
     * Insets the view's screen rect by the icon size on each side and the label height top and
     * bottom. Example: a 400x300 view at (100,500) with icon 60 and label 20 gives
     * (160,520,440,780).
     */
    override fun getWidgetBounds(view: View): Rect {
        val result = Rect()
        val itemSize = ScreenDimens.getIconSize()
        val labelSizeExceptIcon = ScreenDimens.getLabelHeight()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        result.left = location[0] + itemSize
        result.top = location[1] + labelSizeExceptIcon
        result.right = location[0] + view.width - itemSize
        result.bottom = location[1] + view.height - labelSizeExceptIcon

        // If the bounds are not fully visible, move them to the visible top or bottom edge
        val visibleBounds = Rect()
        getGlobalVisibleRect(visibleBounds)
        if (visibleBounds.contains(result)) {
            DebugLog.d(TAG, "findViewRectOnScreen contains")
        } else {
            // When off screen, the rect is snapped to the visible top if its top is negative,
            // otherwise to the visible bottom; its height stays view.height minus two label
            // heights.
            if (result.top < 0) {
                result.top = visibleBounds.top
                result.bottom = result.top + view.height - labelSizeExceptIcon * 2
            } else {
                result.bottom = visibleBounds.bottom
                result.top = result.bottom - view.height + labelSizeExceptIcon * 2
            }
        }
        return result
    }

    /**
     * Refreshes first, so only the cards on screen now are resumed; hidden cards are skipped.
     * onPause follows the same order.
     */
    override fun onResume() {
        refreshVisibleWidgets()
        topCardDelegate.onResume()
        for (card in visibleWidgets) {
            card.onResume()
        }
    }

    override fun onPause() {
        refreshVisibleWidgets()
        topCardDelegate.onPause()
        for (card in visibleWidgets) {
            card.onPause()
        }
    }

    /**
     * Uses the lists from the last refresh without refreshing. The status bar is touched only
     * while the window has focus.
     */
    override fun onStart() {
        topCardDelegate.onStart()
        for (card in visibleWidgets) {
            card.onStart()
        }
        if (hasWindowFocus()) {
            if (scrollY != 0) {
                DebugLog.i(TAG, "onStart hideStatusBar")
                hideStatusBar()
            } else {
                DebugLog.i(TAG, "onStart showStatusBar")
                showStatusBar()
            }
        }
    }

    override fun onStop() {
        topCardDelegate.onStop()
        for (card in visibleWidgets) {
            card.onStop()
        }
    }

    override fun onScrollStart() {
        topCardDelegate.onScrollStart()
    }

    override fun getAllWidgets(): List<WidgetCard>? {
        return cellLayout.getAllWidgets()
    }

    /**
     * Returns early when the wallpaper color mode is unchanged; otherwise it stores the new mode
     * for the next comparison.
     */
    override fun dismissOverlay() {
        val currentWallpaperColorMode: Int = WallpaperUtils.getCurrentWallpaperColorMode()
        val builder = Strings.newBuilderInt(currentWallpaperColorMode, "setDateAndTimeColor() currentWallpaperColorMode=", "&&mWallpaperColorMode=")
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.s(TAG, wallpaperColorMode, builder)
        if (currentWallpaperColorMode == wallpaperColorMode) {
            return
        }
        wallpaperColorMode = currentWallpaperColorMode
        if (getContext() == null) {
            DebugLog.w(TAG, "setDateAndTimeColor mContext == null")
            return
        }
    }

    /**
     * Marks the down before super dispatches it, so a scroll caused by this gesture sees touchDown
     * in onScrollChanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchDown = true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only the down event is exempted: if it lands in the inner area of a visible scrollable card,
     * this view does not intercept. Later moves still go through super, and only cards from the
     * last refresh are checked.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val touchX = ev.rawX
            val touchY = ev.rawY
            for (card in visibleWidgets) {
                if (card is WidgetCardView && isCardScrollable(card) && isTouchInCard(card, touchX, touchY)
                ) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Whether the card scrolls by itself, so touches inside it must not be taken by this view.
     */
    private fun isCardScrollable(card: WidgetCardView): Boolean {
        // Only AppWidgetItemInfo cards can qualify; provider must be non-null here, or the !!
        // throws.
        val itemInfo = card.itemInfo
        if (itemInfo !is AppWidgetItemInfo) {
            return false
        }
        val className = itemInfo.provider!!.className
        return isCricketScrollable(itemInfo, className)
            || isNewsScrollable(itemInfo, className)
            || isSlideWidget(className)
    }

    /**
     * Requires canScroll, the cricket provider class, and a cricket UI style value of exactly 5.
     */
    private fun isCricketScrollable(itemInfo: AppWidgetItemInfo, className: String?): Boolean {
        return itemInfo.canScroll
            && TextUtils.equals(CricketWidgetProvider::class.java.name, className)
            && com.bumptech.glide.getCricketUiStyle() == 5
    }

    /**
     * Requires canScroll, the DraneNiaProvider4x2 class, and a provider style of news_2_1 or
     * news_1_1; any other style is treated as not scrollable.
     */
    private fun isNewsScrollable(itemInfo: AppWidgetItemInfo, className: String): Boolean {
        if (itemInfo.canScroll && TextUtils.equals(DraneNiaProvider4x2::class.java.name, className)) {
            val style = NewsFeedStyleHelper.getProviderStyle(className)
            return style == "news_2_1" || style == "news_1_1"
        }
        return false
    }

    private fun isSlideWidget(className: String?): Boolean {
        val configManager = RemoteConfigManager.getInstance()
        // A remote slide_switch value takes precedence over a local one; with neither set, the
        // switch is off. Only a value of 1 turns it on.
        val slideSwitchOn = if (configManager.hasRemoteValue("slide_switch")) {
            configManager.remoteConfig.getLong("slide_switch") == 1L
        } else if (RemoteConfigManager.hasLocalValue("slide_switch")) {
            RemoteConfigManager.getLocalLong("slide_switch") == 1L
        } else {
            false
        }
        if (!slideSwitchOn || TextUtils.isEmpty(className)) {
            return false
        }
        val slideWidgets = SlideWidgetLoader.slideWidgetList
        // Once the switch is on, the class name must appear in SlideWidgetLoader.slideWidgetList;
        // an empty list matches nothing.
        return if (slideWidgets.isEmpty()) false else slideWidgets.contains(className)
    }

    /**
     * Whether the touch point lies inside the card without its 15% border on each side.
     */
    private fun isTouchInCard(card: WidgetCardView, touchX: Float, touchY: Float): Boolean {
        val location = IntArray(2)
        card.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val width = card.width
        val height = card.height
        // Integer percentages truncate. Example: a 400x300 card at (100,200) gives margins of 60
        // and 45, so x must be in 160..440 and y in 245..455.
        val marginX = width * 15 / 100
        val marginY = height * 15 / 100
        return touchX >= left + marginX && touchX <= left + width - marginX
            && touchY >= top + marginY && touchY <= top + height - marginY
    }

    /**
     * super runs first so children are placed before visibility is measured; before onEnter,
     * layouts skip the refresh.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (entered) {
            getLocationInWindow(locationInWindow)
            refreshVisibleWidgets()
        }
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        // The boosts run on the first scroll change after a down event, then touchDown is reset so
        // later frames of the same gesture do not repeat them.
        if (touchDown) {
            DebugLog.d(TAG, "scroll vertical start")
            CommonUtils.requestHighPerformance(2, 5000)
            CommonUtils.boostRenderPriority(this, 5000)
            touchDown = false
        }

        refreshVisibleWidgets()

        val dy = scrollY - oldScrollY
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(dy, "onScrollChanged dY = ", "TopCard-Delegate")
        // Logs the swipe event only while topCardDelegate.entered is false and then sets it, so
        // repeated downward scrolls log it once.
        if (dy > 0 && !topCardDelegate.entered) {
            AnalyticsTracker.getInstance().logEvent(null, "ixbeno_swipe")
            topCardDelegate.entered = true
        }
        val topCardList = topCardDelegate.recyclerView
        // A scroll of more than 5 px in either direction dismisses shortcut popups in the top-card
        // list; a movement of 5 px or less keeps them open.
        if (topCardList != null && Math.abs(dy) > 5) {
            for (i in 0 until topCardList.childCount) {
                val child = topCardList.getChildAt(i)
                if (child is ShortCutsCardView) {
                    child.dismissPopupWindow()
                }
            }
        }
        // Acts only with window focus, and only when scrollY and statusBarHidden match one of the
        // two combinations below; otherwise nothing is called.
        if (hasWindowFocus()) {
            if (getScrollY() != 0 && statusBarHidden) {
                hideStatusBar()
            } else if (getScrollY() == 0 && !statusBarHidden) {
                showStatusBar()
            }
        }

        TaskExecutor.execute(ScrollBottomRunnable(this, 0))
    }

    /**
     * When the flag is false, a child's request is dropped entirely, so neither this view nor its
     * parents change their intercept state.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (touchEventHelper.atBottomWhenMoreContentsAreBelow) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    override fun getChildScrollY() = scrollY

    override fun setScrollChangeListener(listener: androidx.core.widget.NestedScrollView.OnScrollChangeListener) {
        setOnScrollChangeListener(listener)
    }

    override fun getBaseContext(): Context = context

    override fun setOverlayWindow(window: CardState) {
        overlayWindow = window
    }

    override fun getTouchEventHelper(): ScrollStateListener = touchEventHelper

    fun getCellLayoutY(): Int = cellLayout.top

    override fun onScrollStateChanged(state: Int) {
        DebugLog.d(TAG, "onScrollStateChanged state = $state")
    }

    /**
     * Losing focus always shows the status bar; regaining it applies the same scroll-position rule
     * as onStart.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        DebugLog.i(TAG, "onWindowFocusChanged hasWindowFocus = $hasWindowFocus")
        DebugLog.i(TAG, "onWindowFocusChanged getScrollY = $scrollY")
        if (!hasWindowFocus) {
            showStatusBar()
        } else if (scrollY != 0) {
            hideStatusBar()
        } else {
            showStatusBar()
        }
    }

    /**
     * Only the data-cleared action is handled. While entered, widgets are notified at once;
     * otherwise the package is queued for onStartDrag, once per event.
     */
    override fun onAppChanged(action: String?, packageName: String?, extras: Bundle?, added: Boolean) {
        if (Intent.ACTION_PACKAGE_DATA_CLEARED == action) {
            if (entered) {
                clearPackageWidgets(packageName)
            } else {
                pendingClearedPackages.add(packageName)
            }
        }
    }

    /**
     * Also called from onEnter, which is how packages queued while away get replayed; the list is
     * cleared after all entries are processed.
     */
    override fun onStartDrag() {
        if (pendingClearedPackages.isNotEmpty()) {
            for (packageName in pendingClearedPackages) {
                clearPackageWidgets(packageName)
            }
            pendingClearedPackages.clear()
        }
    }

    /**
     * Catches up cards from the last refresh: visible cards not yet visible get onVisible(false),
     * and any card in either list that has not been entered gets onEnter. Hidden cards are entered
     * but never made visible here.
     */
    override fun onRemoveComplete() {
        for (card in visibleWidgets) {
            if (!card.isVisible) {
                card.onVisible(false)
            }

            if (!card.isEntered) {
                card.onEnter()
            }
        }

        for (card in hiddenWidgets) {
            if (!card.isEntered) {
                card.onEnter()
            }
        }
    }

    override fun getTopCardDelegate(): TopCardDelegate {
        return topCardDelegate
    }

    override fun getRcmdCardController(): RcmdCardController {
        return rcmdCardController
    }

    /**
     * Does nothing unless entered, so leaving or destroying the page cannot trigger it.
     */
    private fun hideStatusBar() {
        if (entered) {
            DebugLog.i(TAG, "hideStatusBar")
            statusBarHidden = false
            TaskExecutor.execute(ScrollBottomRunnable(this, 1))
        }
    }

    /**
     * Runs regardless of entered, so onLeave, onDestroy and loss of focus can all reach it.
     */
    private fun showStatusBar() {
        DebugLog.i(TAG, "showStatusBar")
        statusBarHidden = true
        TaskExecutor.execute(ScrollBottomRunnable(this, 2))
    }

    private fun hideTopBar() {
        topBarLayout?.visibility = GONE
    }

    /**
     * Notifies the widgets provided by the given package that its app data was cleared.
     *
     * @param packageName package name
     */
    private fun clearPackageWidgets(packageName: String?) {
        val allWidgets = getAllWidgets()
        if (allWidgets == null) {
            return
        }

        for (card in allWidgets) {
            val itemInfo = card.itemInfo

            if (itemInfo is AppWidgetItemInfo) {
                val appWidgetProviderInfo = itemInfo.providerInfo
                if (appWidgetProviderInfo != null && appWidgetProviderInfo.provider != null
                    && TextUtils.equals(packageName, appWidgetProviderInfo.provider.packageName)
                ) {
                    card.onAppDataCleared(packageName)
                }
            }
        }
    }

    /**
     * Both lists are cleared and refilled on every call. A child counts as visible when
     * getGlobalVisibleRect reports any part of it on screen.
     */
    private fun refreshVisibleWidgets() {
        visibleWidgets.clear()
        hiddenWidgets.clear()
        // Reused for each child; after the loop it holds the rect of the last child checked, or
        // stays empty when the grid has no children.
        val homeContentBounds = Rect()
        for (i in 0 until cellLayout.childCount) {
            val currentChild: View = cellLayout.getChildAt(i)
            val widget = currentChild as WidgetCard
            // Get if the widget is visible with the current scroll state.
            if (currentChild.getGlobalVisibleRect(homeContentBounds)) {
                // Update visible state and notify listeners
                if (!widget.isVisible) {
                    widget.onVisible(false)
                }
                visibleWidgets.add(widget)
            } else {
                // Update visible state and notify listeners
                if (widget.isVisible) {
                    widget.onInvisible()
                }
                hiddenWidgets.add(widget)
            }
            // exposureEnabled changes only when an overlay window is set; otherwise it keeps its
            // last value.
            val overlayWindow = this.overlayWindow
            if (overlayWindow != null) {
                exposureEnabled = overlayWindow.isShowing()
            }
            // A card gets a valid exposure only when exposure is not disabled and
            // RequestHelper.isCardVisible passes with 0.1f; in every other case it gets
            // onInvalidExposure.
            if (!exposureEnabled && RequestHelper.isCardVisible(0.1f, currentChild)) {
                widget.onValidExposure(false)
            } else {
                widget.onInvalidExposure()
            }
        }
        // Called once per refresh, after all cards have been sorted, with the last rect and the
        // final exposureEnabled value.
        rcmdCardController.checkCardVisibility(homeContentBounds, exposureEnabled)
        topCardDelegate.reportExposure()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        private const val TAG = "ScrollCellLayout"
    }
}
