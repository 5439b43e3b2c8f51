/*
 * Hosts a stack of widget cards inside a StackLoopView and presents the whole stack to the home
 * page as a single WidgetCard. Cards enter through updateStack, which registers each one with the
 * StackItemInfo, makes it focusable for accessibility, switches visibility to the new end card and
 * then hands the list to the loop view. Lifecycle and exposure calls that reach the host are
 * forwarded only to the card the loop view currently shows. Card drops and detected clicks queue a
 * StackTrackRunnable. The StackItemInfo is also the view's tag, and getItemInfo depends on that
 * tag staying a StackItemInfo.
 */
package com.mi.globalminusscreen.homepage.stack

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import logging.Logger
import app.util4.TaskExecutor
import app.widget.LifecycleCallbacks
import app.widget.card.WidgetCard
import app.widget.card.WidgetEvent
import app.widget.stack.CardDragListener
import app.widget.stack.StackBinder
import app.widget.stack.StackTrackRunnable
import app.layout.ScreenDimens
import app.common3.CommonUtils
import app.dispatch5.TouchClickDetector
import app.dispatch2.StringBuilderUtil
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.core.view.WidgetHostView
import com.mi.globalminusscreen.homepage.cell.view.CellLayout
import com.mi.globalminusscreen.homepage.utils.ClickDetector.OnClickDetectListener
import com.mi.globalminusscreen.picker.business.home.pages.SolmeNixActivity
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 约定放在LooperView中的card view都必须实现WidgetCard接口
 */
@SuppressLint("ViewConstructor")
class StackHostView(@JvmField val context: Context, @JvmField val stackItemInfo: StackItemInfo,
    views: ArrayList<View>) : FrameLayout(context), WidgetCard, View.OnLongClickListener,
    CardDragListener, OnClickDetectListener {

    companion object {
        private const val TAG = "StackHostView"

        const val EMPTY_FLAG = 0

        /**
         * Tells a card it is hidden, then calls onLeave on its track delegate. Null does nothing,
         * and any non-null card must be a WidgetCardView or the cast throws ClassCastException.
         */
        @JvmStatic
        fun doChildCardInVisible(card: WidgetCard?) {
            MethodRecorder.i(17374)
            if (card != null) {
                Logger.info(
                    TAG,
                    "StackHostView.doChildCardInVisible: onInvisible ${card.itemInfo.title}"
                )
                card.onInvisible()
                val widgetCardView: WidgetCardView = card as WidgetCardView
                WidgetCardView.cardTrackDelegateOf(widgetCardView).onLeave()
            }
            MethodRecorder.o(17374)
        }

        /**
         * Null does nothing; otherwise the card always gets onVisible(true).
         */
        @JvmStatic
        fun doChildCardVisible(card: WidgetCard?) {
            MethodRecorder.i(17373)
            if (card != null) {
                Logger.info(TAG, "StackHostView.doChildCardVisible: onVisible ${card.itemInfo.title}")
                val visibleRect = Rect()
                card.onVisible(true)
            }
            MethodRecorder.o(17373)
        }

        /**
         * 让内部可点击的View可获取焦点并参与无障碍访问
         */
        @JvmStatic
        fun makeChildrenFocusable(viewGroup: ViewGroup) {
            MethodRecorder.i(17378)
            // Recursion stops at the first clickable view on each branch. A clickable group is
            // made focusable itself and its descendants are left alone, while non-clickable groups
            // are searched further. Non-clickable leaf views are not changed.
            for (i in 0 until viewGroup.childCount) {
                val childAt = viewGroup.getChildAt(i)
                if (childAt.isClickable) {
                    childAt.isFocusable = true
                    childAt.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                } else {
                    if (childAt is ViewGroup) {
                        makeChildrenFocusable(childAt)
                    }
                }
            }
            MethodRecorder.o(17378)
        }

        @JvmStatic
        fun reInflateHostView(card: WidgetCard?) {
            MethodRecorder.i(17362)
            // Re-inflation happens only for an AppWidgetItemInfo whose package name differs from
            // "com.mi.globalminusscreen", on a WidgetCardView whose host view is a WidgetHostView.
            // Every other case, including null, returns without change.
            if (card != null) {
                val itemInfo = card.itemInfo
                if (itemInfo is AppWidgetItemInfo) {
                    val appPackageName = itemInfo.appPackageName
                    if (!TextUtils.equals(appPackageName, "com.mi.globalminusscreen")) {
                        if (card is WidgetCardView) {
                            val hostView = (card as WidgetCardView).hostView
                            if (hostView is WidgetHostView) {
                                hostView.reInflate()
                            }
                        }
                    }
                }
            }
            MethodRecorder.o(17362)
        }

        /**
         * 把不是WidgetCardView的WidgetCard包装成WidgetCardView
         */
        @JvmStatic
        fun wrapInWidgetCard(view: View, wi: ItemInfo): View {
            var localView = view
            MethodRecorder.i(17372)
            // Views that are already WidgetCardView, and views that are not WidgetCard at all, are
            // returned unchanged. Only a plain WidgetCard gets a new wrapper.
            if (localView !is WidgetCard || localView is WidgetCardView) {
                MethodRecorder.o(17372)
                return localView
            }
            val widgetCardView = WidgetCardView.createWidgetCardView(localView.context)
            widgetCardView.addView(localView)
            // The wrapper carries the ItemInfo as its tag. Code that reads child.tag, such as
            // bringChildToFront and getEditIntent, therefore finds the info on the wrapper rather
            // than on the inner view.
            widgetCardView.tag = wi
            widgetCardView.setPadding(0, 0, 0, 0)
            widgetCardView.layoutParams = CellLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            localView = widgetCardView
            MethodRecorder.o(17372)
            return localView
        }
    }

    /**
     * Inflated from stack_host_view in init. It holds the card views as children, along with the
     * order list that currentOrderAllCards exposes.
     */
    @JvmField
    val loopView: StackLoopView
    /**
     * Sees every touch event from dispatchTouchEvent before the children do, and reports clicks
     * back through onClickDetected.
     */
    @JvmField
    val touchHelper: TouchClickDetector
    /**
     * This class only ever sets the flag to true, in onCardDropped, and it is read through
     * getIsUserSlide.
     */
    @JvmField
    var userSlide = false

    init {
        // loopView and touchHelper must be assigned before updateStack runs at the end of init,
        // because updateStack reads the loop view's current order and hands cards to it.
        LayoutInflater.from(context).inflate(R.layout.stack_host_view, this)
        loopView = findViewById(R.id.loop_view) as StackLoopView
        loopView.setOnPageChangeCallback(this)
        touchHelper = TouchClickDetector(context)
        MethodRecorder.i(17472)
        touchHelper.listener = this
        MethodRecorder.o(17472)
        tag = stackItemInfo
        layoutParams = CellLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        setClipChildren(false)
        // With an empty list, updateStack returns early and the stack starts with no cards.
        updateStack(views)
    }

    fun bringChildToFront(providerName: String) {
        MethodRecorder.i(17368)
        MethodRecorder.i(8888)
        if (Logger.isDebugEnabled()) {
            Logger.debug("StackLoopView", "bringTargetChildToFrontForPush: ")
        }
        // 最上层的child不参与查找
        val lastIndex = loopView.childCount - 1
        for (i in 0 until lastIndex) {
            val child = loopView.getChildAt(i)
            val tag = child.tag
            if (tag is AppWidgetItemInfo) {
                if (tag.provider!!.className.equals(providerName, true)
                    || TextUtils.equals(tag.implUniqueCode, providerName)
                ) {
                    // bringToFront moves the child to the last index, so a match on A turns [A, B,
                    // C] into [B, C, A]. Only the first match is moved.
                    child.bringToFront()
                    if (child is WidgetCardView) {
                        child.onVisible(true)
                    }
                    break
                }
            } else if (tag is MaMlItemInfo && TextUtils.equals(tag.implUniqueCode, providerName)) {
                child.bringToFront()
                if (child is WidgetCardView) {
                    child.onVisible(true)
                }
                break
            }
        }
        // 按当前child的顺序重建卡片顺序
        val orderedViews = loopView.mCurrentOrderViews
        // The order list is refilled in child index order so that currentOrderAllCards matches the
        // new z-order, with the moved card last.
        orderedViews.clear()
        for (i in 0 until loopView.childCount) {
            orderedViews.add(loopView.getChildAt(i))
        }
        MethodRecorder.o(8888)
        MethodRecorder.o(17368)
    }

    override fun onCardDropped(index: Int, newView: View?, oldView: View?) {
        MethodRecorder.i(17359)
        MethodRecorder.i(8893)
        // The loop view's focus flag (its next layout gives the new top card focus) and the
        // user-slide flag are set before the tracking task is queued. A drop
        // queues StackTrackRunnable with 1, while a click queues it with 0.
        loopView.needFocus = true
        MethodRecorder.o(8893)
        userSlide = true
        TaskExecutor.execute(StackTrackRunnable(this, 1))
        // The new card is re-inflated before it is told it is visible, and only then is the old
        // card made invisible. Null and non-WidgetCard views are skipped on either side.
        if (newView is WidgetCard) {
            val newWidgetCard = newView as WidgetCard
            Logger.info(
                TAG,
                "StackHostView.onPageChange: onVisible ${newWidgetCard.itemInfo.title}"
            )
            reInflateHostView(newWidgetCard)
            doChildCardVisible(newWidgetCard)
        }
        if (oldView is WidgetCard) {
            val oldWidgetCard = oldView as WidgetCard
            Logger.info(
                TAG,
                "StackHostView.onPageChange: onInvisible ${oldWidgetCard.itemInfo.title}"
            )
            doChildCardInVisible(oldWidgetCard)
        }
        MethodRecorder.o(17359)
    }

    /**
     * Casts whatever the loop view reports as shown. It is null when nothing is shown, and a shown
     * view that is not a WidgetCard throws ClassCastException. All lifecycle forwarding below goes
     * through this getter.
     */
    val currentCardView: WidgetCard?
        get() {
            MethodRecorder.i(17366)
            val widgetCard: WidgetCard? = loopView.currentShownCardView as WidgetCard?
            MethodRecorder.o(17366)
            return widgetCard
        }

    /**
     * The host reports no corner clipping, even though getClipRoundCornerRadius still returns the
     * screen corner radius.
     */
    override fun clipRoundCorner(): Boolean {
        MethodRecorder.i(17347)
        MethodRecorder.o(17347)
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        MethodRecorder.i(17340)
        // Re-requested on every event because a ViewGroup clears this flag when a new gesture
        // begins. The click detector sees each event before normal dispatch, so it still observes
        // events that a child consumes.
        requestDisallowInterceptTouchEvent(true)
        touchHelper.handleTouch(event)
        val dispatchTouchEvent = super.dispatchTouchEvent(event)
        MethodRecorder.o(17340)
        return dispatchTouchEvent
    }

    /**
     * Pairs with startDrawSnapShot; both only toggle the loop view's snapshot drawing flag.
     */
    override fun endDrawSnapShot() {
        MethodRecorder.i(17377)
        loopView.setDrawSnapShot(false)
        MethodRecorder.o(17377)
    }

    fun getAllItemInfos(): List<ItemInfo> {
        MethodRecorder.i(17370)
        val itemInfos = stackItemInfo.itemInfos
        MethodRecorder.o(17370)
        return itemInfos
    }

    override fun getClipRoundCornerRadius(): Float {
        return ScreenDimens.getCornerRadiusValue()
    }

    val currentOrderAllCards: List<View>
        get() {
            MethodRecorder.i(17367)
            @Suppress("UNCHECKED_CAST")
            val currentOrderViews = loopView.currentOrderViews as List<View>
            MethodRecorder.o(17367)
            return currentOrderViews
        }

    override fun getEditIntent(): Intent {
        MethodRecorder.i(17346)
        val intent = Intent(PAApplication.instance, SolmeNixActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val stackViews = currentOrderAllCards
        val stackDrawingCache = ArrayList<ItemInfo>()
        // Cards are read from the end of the order list to the start, so an order of [A, B, C] is
        // serialized as [C, B, A]. Every tag must be an ItemInfo or the cast throws. Whitespace is
        // stripped from each title in place on the ItemInfo object itself, so the change persists
        // after the intent is built.
        for (i in stackViews.indices.reversed()) {
            val info = stackViews[i].tag as ItemInfo
            info.title = CommonUtils.removeWhitespace(info.title)
            stackDrawingCache.add(info)
        }
        val bundle = Bundle()
        bundle.putString("stackDataList", GsonUtil.toJson(stackDrawingCache))
        val stackBinder = StackBinder()
        // The binder hands this live host to the receiving activity, alongside the JSON snapshot
        // of the cards.
        stackBinder.host = this
        bundle.putBinder("stackDrawingCacheList", stackBinder)
        intent.putExtras(bundle)
        MethodRecorder.o(17346)
        return intent
    }

    override fun getEditUri(): String {
        MethodRecorder.i(17345)
        MethodRecorder.o(17345)
        return "widget://picker/operaStack?openSource=1&pickerTipSource=20"
    }

    fun getIsUserSlide(): Boolean {
        MethodRecorder.i(17360)
        val userSlide = userSlide
        MethodRecorder.o(17360)
        return userSlide
    }

    override fun getItemInfo(): ItemInfo {
        MethodRecorder.i(17341)
        // init sets the tag to stackItemInfo. If the tag is later replaced with anything else,
        // this method throws instead of returning.
        val tag = this.tag
        if (tag is StackItemInfo) {
            MethodRecorder.o(17341)
            return tag
        }
        throw LogAndPrefShortcuts.illegalArgument(17341, "tag is not StackItemInfo")
    }

    override fun getPreview(): Bitmap? {
        return null
    }

    fun getSkipNextAutoLayoutAnimation(): Boolean {
        return false
    }

    override fun getWidgetEvent(): WidgetEvent? {
        return null
    }

    override fun getWidgetId(): Int {
        MethodRecorder.i(17344)
        // Uses the stack's stackId as the widget id. setWidgetId does nothing, so the id cannot be
        // changed through this view.
        val widgetId = if (itemInfo == null) -1 else itemInfo.stackId
        MethodRecorder.o(17344)
        return widgetId
    }

    override fun getWidgetType(): Int {
        MethodRecorder.i(17343)
        MethodRecorder.o(17343)
        return 9
    }

    fun updateStack(cards: List<View>) {
        MethodRecorder.i(17365)
        if (cards.isEmpty()) {
            Logger.info(TAG, "StackHostView.updateStack: cardList is null or empty")
            MethodRecorder.o(17365)
            return
        }

        // The old list is copied first so it can be restored if no card is accepted. The cast
        // requires itemInfos to be a CopyOnWriteArrayList, or it throws.
        val previousItemInfos = ArrayList<ItemInfo>(stackItemInfo.itemInfos)
        (stackItemInfo.itemInfos as CopyOnWriteArrayList<ItemInfo>).clear()
        val newViews = ArrayList<View>()
        for (view in cards) {
            if (view is WidgetCard) {
                val card = view
                // addItemInfo returns the view to place in the stack, or null when it rejects the
                // card. Rejected cards are skipped and the remaining cards are still added.
                val widgetCardView =
                    stackItemInfo.addItemInfo(view, card.itemInfo)
                if (widgetCardView == null) {
                    Logger.info(TAG, "StackHostView.updateStack: card add to stack itemInfo fail")
                    continue
                }
                widgetCardView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                if (widgetCardView is ViewGroup) {
                    makeChildrenFocusable(widgetCardView)
                }
                val widgetType = card.widgetType
                // Only widget types 6 and 7 receive the common card background.
                if (widgetType == 6 || widgetType == 7) {
                    widgetCardView.background =
                        context.getDrawable(R.drawable.feature_common_card_background)
                }
                newViews.add(widgetCardView)
            } else {
                Logger.info(TAG, "StackHostView.updateStack: card is not WidgetCard")
            }
        }

        // Example: if the previous list was [X, Y] and every card is rejected, itemInfos goes back
        // to [X, Y] and the loop view is left untouched.
        if (newViews.isEmpty()) {
            Logger.info(TAG, "StackHostView.updateStack: no card added to stack")
            (stackItemInfo.itemInfos as CopyOnWriteArrayList<ItemInfo>).addAll(previousItemInfos)
            MethodRecorder.o(17365)
            return
        }

        // With nothing shown yet, the card at index 0 is made invisible and the last card of
        // newViews is made visible. This happens before the views are handed to loopView.
        if (currentOrderAllCards.isEmpty()) {
            val firstCard = newViews[0] as WidgetCard
            val newCurrentCard = StringBuilderUtil.getFromEnd(newViews, 1) as WidgetCard
            doChildCardInVisible(firstCard)
            doChildCardVisible(newCurrentCard)
        } else {
            // When cards are already shown, visibility changes only if the new end card differs
            // from the one currently shown. If the same card stays on top, nothing is toggled.
            val currentCardView = currentCardView
            val newCurrentCard = StringBuilderUtil.getFromEnd(newViews, 1) as WidgetCard
            if (newCurrentCard != currentCardView) {
                doChildCardInVisible(currentCardView)
                doChildCardVisible(newCurrentCard)
            }
        }
        MethodRecorder.i(8876)
        loopView.addCardViews(newViews, false)
        MethodRecorder.o(8876)
        MethodRecorder.o(17365)
    }

    override fun onClickDetected() {
        MethodRecorder.i(17379)
        // Tracking is queued only while a card is shown, so a click on an empty stack is ignored.
        if (stackItemInfo != null && currentCardView != null) {
            TaskExecutor.execute(StackTrackRunnable(this, 0))
        }
        MethodRecorder.o(17379)
    }

    /**
     * Like every lifecycle call below, this reaches only the card currently shown. The other cards
     * in the stack get none of these calls from the host.
     */
    override fun onDestroy() {
        MethodRecorder.i(17358)
        Logger.debug(TAG, "StackHostView.onDestroy: ")
        var cardView: LifecycleCallbacks? = currentCardView
        cardView?.onDestroy()
        MethodRecorder.o(17358)
    }

    override fun onEnter() {
        MethodRecorder.i(17352)
        Logger.debug(TAG, "StackHostView.onEnter: ")
        val cardView = currentCardView
        if (cardView != null) {
            // The shown card is re-inflated before onEnter, just as onCardDropped re-inflates a
            // new top card.
            reInflateHostView(cardView)
            cardView.onEnter()
        }
        MethodRecorder.o(17352)
    }

    override fun onInvalidExposure() {
        MethodRecorder.i(17351)
        val card = currentCardView
        if (card != null) {
            Logger.info(TAG, "StackHostView.onInvisible: " + card.itemInfo.title)
            card.onInvalidExposure()
        }
        MethodRecorder.o(17351)
    }

    override fun onInvisible() {
        MethodRecorder.i(17349)
        val card = currentCardView
        if (card != null) {
            Logger.info(TAG, "StackHostView.onInvisible: " + card.itemInfo.title)
            card.onInvisible()
        }
        MethodRecorder.o(17349)
    }

    override fun onLeave() {
        MethodRecorder.i(17357)
        Logger.debug(TAG, "StackHostView.onLeave: ")
        val cardView: LifecycleCallbacks? = currentCardView
        cardView?.onLeave()
        MethodRecorder.o(17357)
    }

    override fun onLongClick(view: View): Boolean {
        // Records the long click and returns false, so the long click is not consumed.
        EventRecorder.recordViewClick(view, "onLongClick")
        MethodRecorder.i(17342)
        MethodRecorder.o(17342)
        return false
    }

    override fun onPause() {
        MethodRecorder.i(17355)
        Logger.debug(TAG, "StackHostView.onPause: ")
        val cardView: LifecycleCallbacks? = currentCardView
        cardView?.onPause()
        MethodRecorder.o(17355)
    }

    override fun onResume() {
        MethodRecorder.i(17354)
        Logger.debug(TAG, "StackHostView.onResume: ")
        val cardView: LifecycleCallbacks? = currentCardView
        cardView?.onResume()
        MethodRecorder.o(17354)
    }

    override fun onStart() {
        MethodRecorder.i(17353)
        Logger.debug(TAG, "StackHostView.onStart: ")
        val cardView: LifecycleCallbacks? = currentCardView
        cardView?.onStart()
        MethodRecorder.o(17353)
    }

    override fun onStop() {
        MethodRecorder.i(17356)
        Logger.debug(TAG, "StackHostView.onStop: ")
        val cardView: LifecycleCallbacks? = currentCardView
        cardView?.onStop()
        MethodRecorder.o(17356)
    }

    /**
     * isTop is ignored; the shown card always receives onValidExposure(false).
     */
    override fun onValidExposure(isTop: Boolean) {
        MethodRecorder.i(17350)
        val card = currentCardView
        if (card != null) {
            Logger.info(TAG, "StackHostView.onVisible: " + card.itemInfo.title)
            card.onValidExposure(false)
        }
        MethodRecorder.o(17350)
    }

    /**
     * isNeedExpose is ignored; the shown card always receives onVisible(true).
     */
    override fun onVisible(isNeedExpose: Boolean) {
        MethodRecorder.i(17348)
        val card = currentCardView
        if (card != null) {
            Logger.info(TAG, "StackHostView.onVisible: " + card.itemInfo.title)
            val visibleRect = Rect()
            card.onVisible(true)
        }
        MethodRecorder.o(17348)
    }

    /**
     * These setters do nothing. The id and item info come from stackItemInfo, which init sets as
     * the tag.
     */
    override fun setSkipNextAutoLayoutAnimation(skipNextAutoLayoutAnimation: Boolean) {}
    override fun setWidgetId(widgetId: Int) {}
    override fun setup(layoutParams: ViewGroup.LayoutParams, itemInfo: ItemInfo) {}
    /**
     * Turns on the loop view's snapshot drawing until endDrawSnapShot turns it off.
     */
    override fun startDrawSnapShot() {
        MethodRecorder.i(17376)
        loopView.setDrawSnapShot(true)
        MethodRecorder.o(17376)
    }
}
