/*
 * Shows a stack of cards where the last child is the full-size, interactive card and the one or
 * two children beneath it are drawn smaller and faded behind it; a vertical drag cycles the stack.
 * Touches pass through dispatchTouchEvent, which records the start point and blocks input while a
 * scroll or Folme animation runs, then onInterceptTouchEvent, then onTouchEvent. There, moves
 * drive updateCardTransition and the release goes to onPointerUp, which starts an OverScroller
 * run. computeScroll replays that run through updateCardTransition and, when it ends, reorders the
 * children and reports to the CardDragListener. onMeasure resets child transforms and clears the
 * card references, and onLayout reassigns them, applies resting looks and gives focus only to the
 * top card.
 */
package com.mi.globalminusscreen.homepage.stack

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.MaMlHostView
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardLinesView
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.AbstractList
import app.widget.stack.CardDragListener
import app.widget.card.WidgetCard
import logging.WidgetLog
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.min
import kotlin.math.sin
import app.kotlin.reflect.MergedUtils
import miuix.animation.Folme
import miuix.animation.IStateStyle
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty

/**
 * Children are stacked in index order, so the last child is drawn on top and is the card the user
 * sees and touches; every other child is laid out at top 0 and only shifted by its translationY.
 */
class StackLoopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * When true, dispatchDraw paints bitmap snapshots of just the top two children instead of
     * drawing the real child views.
     */
    private var drawSnapShot = false
    private val paint = Paint()
    /**
     * Drives the settle run after a drag; computeScroll feeds its Y value to updateCardTransition
     * as if it were a drag length in the range 0..height.
     */
    private val scroller: OverScroller
    private val touchSlop: Int
    /**
     * Twice the touch slop; an upward move must get past this before a swipe up starts and the
     * bottom card is brought forward.
     */
    private val swipeThreshold: Int
    /**
     * Recorded on ACTION_DOWN in dispatchTouchEvent; both interception and onTouchEvent measure
     * vertical movement from here.
     */
    private var downY = 0f
    /**
     * Created on each ACTION_DOWN, fed by onTouchEvent, and recycled and set to null in
     * onPointerUp.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Signed drag distance, negative when the finger is above downY; handed to onPointerUp on
     * release and then zeroed.
     */
    private var slideOffsetY = 0f
    /**
     * Set in init to 2 * cardOffset; this is the top card's translationY at ratio 1, and
     * slideThreshold is half of it.
     */
    private val currentViewMaxTransY // 上部View最大的平移距离
            : Float
    private var pageChangeCallback: CardDragListener? =
        null // 页面变化时的回调
    private var contentHeight = 0 // 实际内容的高度，去除上下边距

    // 拖动整体上移和下移时的状态：默认状态、大卡片，单卡片上移、小卡片下移时的状态
    private var currentState = DEFAULT_STATE

    /**
     * Set by onPointerUp when a scroller run starts and cleared when computeScroll sees it finish;
     * while false, computeScroll does nothing and updateCardTransition clamps its input as a drag
     * length.
     */
    private var isScrolling = false // 卡片是否正在滚动

    /**
     * Set on the first upward move past swipeThreshold and cleared when the settle run ends; it
     * switches the length mapping in updateCardTransition and onPointerUp and changes which
     * transforms onMeasure and onLayout keep.
     */
    private var isSlidingUp = false // 是否正在上滑

    /**
     * Asks computeScroll to rotate the top child down to index 0 once the scroller finishes.
     */
    private var isBringChildToFront = false // 是否需要置顶卡片
    /**
     * Assigned in onMeasure as currentViewMaxTransY / 2, i.e. cardOffset; onPointerUp compares the
     * top card's |translationY| against it.
     */
    private var slideThreshold = 0f // 卡片滑动到什么程度进行顶部卡片的显示，大于该值顶部卡片显示，小于该值底部卡片显示
    /**
     * Set in onMeasure; the top card's scale runs from 1 to 1 + scaleRatio as ratio goes from 0 to
     * 1.
     */
    private var scaleRatioX = 0f // 卡片从底部移动到顶部，X方向缩放比例
    private var scaleRatioY = 0f // 卡片从底部移动到顶部，Y方向缩放比例
    private val cardOffset: Int // 当前卡片margin

    /**
     * Non-null while the two-card Folme animation started in onLayout runs; dispatchTouchEvent
     * drops every touch until the animation's onComplete clears it.
     */
    internal var stateStyle: IStateStyle? = null
    /**
     * Resting translationY for the preView, computed in onLayout from the top card's measured
     * height.
     */
    private var topTranslationY: kotlin.Float = 0F
    /**
     * Resting translationY for cards further down, also computed in onLayout.
     */
    private var prePreViewTranslationY: kotlin.Float = 0F

    /**
     * Adds the view at the same position in mCurrentOrderViews and in the child list, so the two
     * stay in the same order. A negative position appends to the list, and addView treats -1 as
     * append, which puts the view on top.
     */
    fun insertCardView(position: Int, view: View?) {
        MethodRecorder.i(8875)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "StackLoopView.addCardView: ")
        }
        if (position >= 0) {
            mCurrentOrderViews.add(position, view)
        } else {
            mCurrentOrderViews.add(view)
        }
        // 输出当前所有的cardview
        val size = mCurrentOrderViews.size
        for (i in 0 until size) {
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG, "StackLoopView.addCardView: index " + i + ", " + mCurrentOrderViews[i]?.getTag()
                )
            }
        }
        // The view is detached from any previous parent first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        if (view?.getParent() != null && view.getParent() is ViewGroup) {
            (view.getParent() as ViewGroup).removeView(view)
        }
        addView(view, position)
        MethodRecorder.o(8875)
    }

    fun addCardView(cardView: View) {
        MethodRecorder.i(8874)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "StackLoopView.addCardView: ")
        }
        // Passes -1, so the card is appended and becomes the top of the stack.
        insertCardView(-1, cardView)
        MethodRecorder.o(8874)
    }

    /**
     * Replaces the whole stack. With isInsert each view is inserted at index 0, so the order is
     * reversed: [A, B, C] gives child order C, B, A with A on top. Otherwise the order is kept and
     * the last view ends up on top. An empty list returns early and leaves the current cards in
     * place.
     */
    fun addCardViews(cardViews: AbstractList<View>, isInsert: Boolean) {
        MethodRecorder.i(8877)
        if (cardViews.isEmpty()) {
            MethodRecorder.o(8877)
            return
        }
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "addCardViews: size cardViews " + cardViews.size)
        }
        mCurrentOrderViews.clear()
        removeAllViews()
        for (view in cardViews) {
            if (isInsert) {
                insertCardView(0, view)
            } else {
                addCardView(view)
            }
        }
        MethodRecorder.o(8877)
    }

    /**
     * Called by the framework while drawing; it steps the settle run started in onPointerUp. Once
     * the scroller reports finished, it applies the outcome in a fixed order: rotate the children
     * if asked, notify the callback, reset the state, then request a new layout.
     */
    override fun computeScroll() {
        MethodRecorder.i(8872)
        super.computeScroll()
        if (!isScrolling) {
            MethodRecorder.o(8872)
            return
        }

        if (!scroller.isFinished()) {
            scroller.computeScrollOffset()
            val scrollCurrY = scroller.getCurrY()
            // Ends the run early once Y is within 3% of either edge: with height 1000 the scroller
            // is stopped as soon as Y passes 970 or falls below 30, and the next frame takes the
            // finished branch.
            if (scrollCurrY.toDouble() > getHeight() * 0.97 || scrollCurrY.toDouble() < getHeight() * 0.03) {
                scroller.forceFinished(true)
            }
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG,
                    "computeScroll: scrollCurrY " + scrollCurrY.toFloat() + ", height " + getHeight().toFloat()
                )
            }
            updateCardTransition(scrollCurrY.toFloat())
            // Invalidating keeps the framework calling computeScroll on every frame until the run
            // finishes.
            invalidate()
        } else {
            isSlidingUp = false
            if (isBringChildToFront) {
                MethodRecorder.i(8887)
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(TAG, "bringChildToFront: ")
                }
                // 循环调整子View顺序，使顶部卡片移到最底层
                for (i in 0 until childCount - 1) {
                    // Moving child 0 to the front childCount - 1 times rotates the stack by one.
                    // [A, B, C, D] becomes [B, C, D, A], then [C, D, A, B], then [D, A, B, C], so
                    // the former top D ends at index 0 and C becomes the new top.
                    getChildAt(0).bringToFront()
                }
                // Rebuilt from the new child order, because onLayout indexes this list with child
                // indices.
                mCurrentOrderViews.clear()
                for (i in 0 until childCount) {
                    val childAt = getChildAt(i)
                    mCurrentOrderViews.add(childAt)
                }
                MethodRecorder.o(8887)
                isBringChildToFront = false
            }
            // Runs after the rotation, so the callback receives views from the new order.
            when (currentState) {
                DEFAULT_STATE -> {}
                1 -> {
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(TAG, "computeScroll: changeToPreView")
                    }
                    MethodRecorder.i(8889)
                    if (pageChangeCallback != null && childCount > 0) {
                        // 小卡片下移到底部，回调到上一张至顶部
                        pageChangeCallback!!.onCardDropped(
                            0,
                            mCurrentOrderViews[childCount - 1],
                            mCurrentOrderViews[0]
                        )
                    }
                    MethodRecorder.o(8889)
                }

                else -> {
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(TAG, "computeScroll: changeToNextView")
                    }
                    MethodRecorder.i(8890)
                    // Requires at least two children because it reads index childCount - 2.
                    if (pageChangeCallback != null && childCount > 1) {
                        pageChangeCallback!!.onCardDropped(
                            1,
                            mCurrentOrderViews[childCount - 1],
                            mCurrentOrderViews[childCount - 2]
                        )
                    }
                    MethodRecorder.o(8890)
                }
            }
            // Reset before the layout pass, so onMeasure and onLayout see the drag as finished.
            currentState = DEFAULT_STATE
            isScrolling = false
            // Posted rather than called directly, so layout runs after this draw step; onMeasure
            // then resets transforms and onLayout assigns the new top card, preView and
            // prePreView.
            post { requestLayout() }
        }
        MethodRecorder.o(8872)
    }

    /**
     * Maps a drag or scroller length to the transforms of the top card and the two cards behind
     * it, all through one ratio in 0..1 that equals afterFriction / height. While dragging
     * (isScrolling false), length is clamped to 0..height. When sliding up it is first shifted by
     * height, so a drag of -300 on a 1000-px view becomes 700. Scroller values are used as they
     * are.
     */
    private fun updateCardTransition(length: kotlin.Float) {
        var length = length
        MethodRecorder.i(8883)
        if (!isScrolling && isSlidingUp) {
            length = java.lang.Float.max(
                0f,
                min(getHeight().toFloat(), getHeight() + length)
            )
        } else if (!isScrolling) {
            length = java.lang.Float.max(0f, min(getHeight().toFloat(), length))
        }
        val afterFriction: kotlin.Float
        val range = getHeight().toFloat()
        // Sliding up uses asin(per) / 1.5, capped at 1. For example, per 0.5 gives asin 0.524 and
        // ret 0.349. The cap applies from per of about 0.997, since asin(1) / 1.5 is about 1.047.
        if (isSlidingUp) {
            MethodRecorder.i(8885)
            var per = length / range
            if (per > 1) {
                per = 1f
            }
            val asinPer = asin(per.toDouble()).toFloat()
            val ret = asinPer / 1.5f
            afterFriction = (if (ret > 1) 1f else ret) * range
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG, "afterFrictionSlidingUp: length " + length + ", range " + range
                            + ", per " + per + ", ret " + afterFriction
                            + ", asin(per) " + asinPer + ", asin(1) " + asin(1.0).toFloat()
                )
            }
            MethodRecorder.o(8885)
        } else {
            // Sliding down uses sine easing: per 0.5 gives about 0.707 and per 1 gives exactly 1.
            MethodRecorder.i(8884)
            var per = length / range
            if (per > 1) {
                per = 1f
            }
            // 1.5707964f 即 π/2
            val ret = sin(1.5707964f * per)
            afterFriction = (if (ret > 1) 1f else ret) * range
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG, "afterFrictionSlidingDown: length " + length + ", range " + range
                            + ", per " + per + ", ret " + afterFriction
                )
            }
            MethodRecorder.o(8884)
        }
        // Because realTransY is afterFriction / height * currentViewMaxTransY, ratio equals
        // afterFriction / height. With cardOffset 20 (maximum 40) and afterFriction at 0.707 of
        // the height, realTransY is 28.3 and ratio is 0.707.
        val realTransY = afterFriction / getHeight() * currentViewMaxTransY
        var ratio = realTransY / currentViewMaxTransY
        if (ratio > 1) {
            ratio = 1f
        }
        if (currentView != null) {
            currentView?.translationY = realTransY
            // Sliding up fades the card linearly as 1 - ratio. Sliding down keeps it opaque up to
            // ratio 0.5 and then fades it to 0 at ratio 1, so ratio 0.707 gives alpha 0.586. Scale
            // grows toward 1 + scaleRatio at the same time.
            currentView?.alpha =
                if (isSlidingUp) 1 - ratio else if (ratio <= 0.5) 1f else 1 - (ratio - 0.5f) / 0.5f
            currentView?.scaleX = scaleRatioX * ratio + 1
            currentView?.scaleY = scaleRatioY * ratio + 1
        }
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(
                TAG, "changeCurrentViewTranY: isSlidingUp " + isSlidingUp
                        + ", currentViewTranslationY " + length
                        + ", currentViewTransYAfterFraction " + afterFriction
                        + ", realTransY " + realTransY
                        + ", mCurrentViewMaxTransY " + currentViewMaxTransY
            )
        }

        // 上一张缩放
        val curPreViewScale = java.lang.Float.max(preViewScale, (1 - preViewScale) * ratio + preViewScale)

        // 上一张透明度
        val curPreViewAlpha = java.lang.Float.max(preViewAlpha, (1 - preViewAlpha) * ratio + preViewAlpha)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(
                TAG, "changeCurrentViewTranY: preViewScale " + curPreViewScale
                        + ", preViewAlpha " + curPreViewAlpha + ", mPreView " + preView
            )
        }
        // preView moves from its resting look to the top card's: scale 0.91 to 1, alpha 0.8 to 1,
        // and translationY from 0.17 * cardOffset - 0.045 * height (onLayout's topTranslationY) at
        // ratio 0 to cardOffset at ratio 1. That final value puts its top where the top card sits,
        // since it is laid out at top 0. At ratio 0.5 its scale is 0.955 and its alpha 0.9.
        if (preView != null) {
            preView?.alpha = curPreViewAlpha
            preView?.scaleX = curPreViewScale
            preView?.scaleY = curPreViewScale
            // offset 0 居中 + ratio(0-1) 移动到当前卡片位置
            val preViewTransYAfterFriction =
                cardOffset * ratio + (cardOffset * 0.17 * (1 - ratio)
                        + (1 - curPreViewScale) * -preView?.height!! / 2f).toFloat()
            preView?.translationY = preViewTransYAfterFriction
        }

        // 上上一张
        val curPrePreViewScale =
            java.lang.Float.max(prePreViewScale, (preViewScale - prePreViewScale) * ratio + prePreViewScale)

        // 下部view透明度
        val prePreViewAlpha = java.lang.Float.max(0f, (preViewAlpha - 0f) * ratio + 0f)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(
                TAG, "changeCurrentViewTranY: prePreViewScale " + curPrePreViewScale
                        + ", prePreViewAlpha " + prePreViewAlpha + ", mPrePreView " + prePreView
            )
        }
        // prePreView takes over preView's resting place: scale 0.82 to 0.91 and alpha 0 to 0.8.
        // Its translationY reaches 0.17 * cardOffset - 0.045 * height at ratio 1, the same value
        // preView starts from.
        if (prePreView != null) {
            prePreView?.alpha = prePreViewAlpha
            prePreView?.scaleX = curPrePreViewScale
            prePreView?.scaleY = curPrePreViewScale
            // ratio(0-1) 居中显示
            val prePreViewTransYAfterFriction =
                (cardOffset * 0.17 * ratio + (1 - curPrePreViewScale) * -prePreView?.height!! / 2f)
                    .toFloat()
            prePreView?.translationY = prePreViewTransYAfterFriction
        }
        MethodRecorder.o(8883)
    }

    val currentOrderViews: List<View?>
        // 获取当前View顺序
        get() {
            MethodRecorder.i(8878)
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG, "StackLoopView.getCurrentOrderViews: ")
            }
            MethodRecorder.o(8878)
            // Returns the backing list itself, so callers see later reorders; it follows child
            // order, with the top card last.
            return mCurrentOrderViews
        }

    // 获取当前展示的卡片view
    val currentShownCardView: View?
        get() {
            MethodRecorder.i(8879)
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG, "StackLoopView.getCurrentShownCardView: ")
            }
            MethodRecorder.o(8879)
            // onMeasure clears currentView and onLayout sets it again, so between those two passes
            // this returns null.
            return currentView
        }

    init {
        paint.isAntiAlias = true
        scroller = OverScroller(context)
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        // With a touch slop of 8 px, an upward swipe needs to pass 16 px.
        swipeThreshold = touchSlop * 2
        cardOffset = resources.getDimensionPixelOffset(R.dimen.pa_stack_card_margin)
        // For example, a 20-px margin lets the top card move down at most 40 px.
        currentViewMaxTransY = cardOffset * 2.0f
        // updateCardTransition中translationY可能为负数，子View需绘制到边界之外
        setClipChildren(false)
        // An empty listener still marks the view clickable.
        setOnClickListener { }
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * Seeds mCurrentOrderViews with the children inflated from XML, in child order, so the first
     * layout can index it.
     */
    public override fun onFinishInflate() {
        MethodRecorder.i(8866)
        super.onFinishInflate()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            mCurrentOrderViews.add(childAt)
        }
        MethodRecorder.o(8866)
    }

    /**
     * Gate for every touch. Nothing reaches the children or onTouchEvent while the Folme animation
     * runs, or while a scroller run is active, unless the scroller's Y already equals the height.
     * When a touch is allowed, ACTION_DOWN starts a fresh VelocityTracker and records downY after
     * the normal dispatch.
     */
    public override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        MethodRecorder.i(8869)
        if (stateStyle != null) {
            MethodRecorder.o(8869)
            return false
        }
        val scroller = scroller
        val finished = scroller.isFinished()
        val finalY = scroller.getCurrY()
        // A run whose current Y has reached exactly the height counts as done even before the
        // scroller reports finished.
        val animFinished = finalY.toFloat() == height.toFloat()
        if (finished || animFinished) {
            val dispatchTouchEvent = super.dispatchTouchEvent(event)
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG, "dispatchTouchEvent, action = " + event.getAction())
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain()
                event.x
                downY = event.y
            }
            MethodRecorder.o(8869)
            return dispatchTouchEvent
        }
        MethodRecorder.o(8869)
        return false
    }

    /**
     * Takes the gesture away from the children once the finger has moved at least touchSlop
     * vertically from downY; taps and small moves stay with the child cards.
     */
    public override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        MethodRecorder.i(8870)
        val action = event.getAction()
        if (action == MotionEvent.ACTION_MOVE) {
            val deltaY = abs(event.getY() - downY)
            if (deltaY >= touchSlop) {
                MethodRecorder.o(8870)
                return true
            }
        }
        MethodRecorder.o(8870)
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodRecorder.i(8871)
        // Every event reaching this view is added to the tracker so onPointerUp can read the
        // release velocity.
        if (velocityTracker != null) {
            velocityTracker?.addMovement(event)
        }
        super.onTouchEvent(event)
        val action = event.getAction()
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                slideOffsetY = event.y - downY
                val currentViewY = if (currentView == null) 0f else currentView?.translationY
                // A swipe up starts only when the finger is more than swipeThreshold above downY
                // and the top card is not pushed down (translationY at most 0).
                if (slideOffsetY < -swipeThreshold && currentViewY!! <= 0f) {
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(TAG, "onTouchEvent: if branch")
                    }
                    MethodRecorder.i(8882)
                    // Later moves that still pass the test return without updating. onMeasure
                    // keeps the top child's transform while sliding up, so once the
                    // brought-forward card is laid out as currentView with a positive
                    // translationY, moves reach the else branch instead.
                    if (isSlidingUp) {
                        MethodRecorder.o(8882)
                        MethodRecorder.o(8871)
                        return true
                    }
                    isSlidingUp = true
                    // 最底部的卡片（child 0）移到顶部
                    val preView = getChildAt(0)
                    if (preView != null) {
                        preView.alpha = 0F
                        preView.translationY = currentViewMaxTransY
                        preView.scaleX = scaleRatioX + 1
                        preView.scaleY = 1 + scaleRatioY
                        if (WidgetLog.isDebugEnabled()) {
                            WidgetLog.debug(TAG, "onSlidingUp: bringToFront")
                        }
                        preView.bringToFront()
                    }
                    // Rebuilt after bringToFront so the list again matches child order.
                    mCurrentOrderViews.clear()
                    val childCount = childCount
                    for (i in 0 until childCount) {
                        val childAt = getChildAt(i)
                        mCurrentOrderViews.add(childAt)
                    }
                    MethodRecorder.o(8882)
                    MethodRecorder.o(8871)
                    return true
                } else {
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(TAG, "onTouchEvent: else branch")
                    }
                    // Handles both downward drags and the continued upward drag; for the upward
                    // case updateCardTransition adds the height to the negative offset.
                    updateCardTransition(slideOffsetY)
                    MethodRecorder.o(8871)
                    return true
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Cancel is handled like a release, so the stack always settles.
                onPointerUp(slideOffsetY)
                slideOffsetY = 0f
                MethodRecorder.o(8871)
                return true
            }

            else -> {}
        }
        MethodRecorder.o(8871)
        return true
    }

    /**
     * Picks where the settle run ends and starts it; the run always ends at 0 or at height on the
     * length scale, and computeScroll carries it out. A zero offset (a tap, or no movement) or a
     * missing currentView starts nothing.
     */
    private fun onPointerUp(length: kotlin.Float) {
        var length = length
        MethodRecorder.i(8886)
        if (length == 0f) {
            MethodRecorder.o(8886)
            return
        }
        if (currentView == null) {
            MethodRecorder.o(8886)
            return
        }
        if (isSlidingUp) {
            length = java.lang.Float.max(
                0f,
                min(getHeight().toFloat(), getHeight() + length)
            )
        } else {
            length = java.lang.Float.max(0f, min(getHeight().toFloat(), length))
        }
        // 使用系统计算好的速度值
        velocityTracker?.computeCurrentVelocity(1000)
        val yVelocity = abs(
            velocityTracker?.getYVelocity() ?: 0f
        )
        val maximumVelocity =
            ViewConfiguration.get(getContext()).scaledMaximumFlingVelocity.toFloat()
        val scrollDistance: kotlin.Float
        if (yVelocity > maximumVelocity) {
            // 高速情况
            if (isSlidingUp) {
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(TAG, "onPointerUp: quickly swipe up.")
                }
                // Quick swipe up: the run goes back to 0, where ratio 0 leaves the brought-forward
                // card at rest on top; state 2 then reports onCardDropped(1, ...).
                currentState = 2
                scrollDistance = -length
            } else {
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(TAG, "onPointerUp: quickly swipe down.")
                }
                // Quick swipe down: the run goes on to height, where the top card has moved down
                // by currentViewMaxTransY and faded out. The rotation then puts it at the bottom,
                // and state 1 reports onCardDropped(0, ...).
                currentState = 1
                isBringChildToFront = true
                scrollDistance = height - length
            }
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG, "onPointerUp: scroll, mCurrentState "
                            + currentState + " , isBringChildToFront " + isBringChildToFront
                )
            }
            isScrolling = true
            // startScroll takes a delta, so the run goes from length to length + scrollDistance (0
            // or height) over 500 ms; both values are truncated to Int.
            scroller.startScroll(0, length.toInt(), 0, scrollDistance.toInt(), 500)
        } else {
            val currentViewY = if (currentView == null) 0f else currentView?.translationY
            // 低速情况
            if (isSlidingUp) {
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(TAG, "onPointerUp: slowly swipe up.")
                }
                // The test uses the top card's translationY against slideThreshold, which is
                // cardOffset. With cardOffset 20, a card at 25 px counts as past the threshold and
                // one at 15 px does not.
                if (abs(currentViewY!!) >= slideThreshold) { // >=1/2
                    // A slow upward drag that leaves the card still far down runs to height and
                    // rotates the top card back to the bottom. No callback follows, because
                    // currentState stays DEFAULT_STATE.
                    isBringChildToFront = true
                    scrollDistance = height - length
                } else {
                    currentState = 2
                    scrollDistance = -length
                }
            } else {
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(TAG, "onPointerUp: slowly swipe down.")
                }
                if (abs(currentViewY!!) >= slideThreshold) {
                    currentState = 1
                    isBringChildToFront = true
                    scrollDistance = height - length
                } else {
                    // Below the threshold, a downward drag springs back to 0 with no rotation and
                    // no callback.
                    scrollDistance = -length
                }
            }
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG, "onPointerUp: scroll, mCurrentState "
                            + currentState + " , isBringChildToFront " + isBringChildToFront
                )
            }
            isScrolling = true
            scroller.startScroll(0, length.toInt(), 0, scrollDistance.toInt(), 500)
        }
        invalidate()
        velocityTracker?.clear()
        velocityTracker?.recycle()
        // The tracker is released here; dispatchTouchEvent creates a new one on the next
        // ACTION_DOWN.
        velocityTracker = null
        MethodRecorder.o(8886)
    }

    /**
     * Places every child at x = cardOffset and gives it a resting transform by position: the last
     * child is the top card at y = cardOffset, the one before it is the preView, the one before
     * that the prePreView, and the rest are hidden. It also captures each card's focus state once
     * and applies it so only the top card is focusable and visible to accessibility.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        MethodRecorder.i(8868)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "onLayout: ======================================")
        }
        val childCount = childCount
        val maxChildIndex = childCount - 1
        val lastViewIndex = childCount - 2
        val preLastViewIndex = childCount - 3
        // With no children, index -1 returns null and layout stops here.
        if (getChildAt(maxChildIndex) == null) {
            MethodRecorder.o(8868)
            return
        }
        val currentChildHeight = getChildAt(maxChildIndex).measuredHeight.toFloat()
        // With the default center pivot, these shifts set where scaled cards start. For cardOffset
        // 20 and a 400-px card, topTranslationY = 3.4 - 18 = -14.6, so the 0.91-scaled preView's
        // top lands 3.4 px down. prePreViewTranslationY = -0.18 * 400 / 2 = -36 puts the
        // 0.82-scaled card's top at 0.
        topTranslationY =
            (0.17 * cardOffset + (1 - preViewScale) * -currentChildHeight / 2f).toFloat()
        prePreViewTranslationY =
            (-(1 - prePreViewScale) * getChildAt(maxChildIndex).measuredHeight) / 2f
        for (i in 0 until childCount) {
            // Indexed by the child index i, which works only because this list is kept in child
            // order.
            val currentOrders = mCurrentOrderViews
            // preview的各种属性
            var alpha = preViewAlpha
            var top: Int

            val childView = getChildAt(i)
            childView.translationX = 0f
            val mapStates = mapStates
            val listStates = listStates
            // Focus state is captured only when the card has no entry yet or an empty one, so the
            // capture happens before the card is disabled below as a non-top card.
            if ((childView  is ShortCutsCardLinesView)) {
                // 记录快捷方式卡片的焦点状态
                if (listStates.containsKey(childView)) {
                    val list = listStates.get(childView)
                    if (list != null && list.isEmpty()) {
                        listStates.put(childView, RequestHelper.saveFocusableViews(childView))
                    }
                } else {
                    listStates.put(childView, RequestHelper.saveFocusableViews(childView))
                }
            } else {
                // 记录其他卡片的焦点状态
                if (!mapStates.containsKey(childView) || mapStates[childView] != null && mapStates[childView]!!.isEmpty()) {
                    mapStates[childView] = RequestHelper.saveFocusStates(childView)
                    // The card's child gets a description formatted from the card count and its
                    // own description. This runs only when the focus map entry is being filled.
                    if (childView is WidgetCardView) {
                        if (childView.getChildAt(0) != null && childView.getChildAt(0).contentDescription != null && childView.getChildAt(
                                0
                            ).contentDescription
                            .isNotEmpty()
                        ) {
                            val fullShowCardView =
                                childView.getChildAt(0)
                            MethodRecorder.i(8894)
                            val description = String.format(
                                PAApplication.instance.getString(R.string.a11y_card_view_description),
                                childCount,
                                childView.getChildAt(0)
                                    .contentDescription
                            )
                            MethodRecorder.o(8894)
                            fullShowCardView.setContentDescription(description)
                        }
                    }
                }
            }

            // 顶部卡片：top为cardOffset
            if (i == maxChildIndex) {
                // The last child is the one updateCardTransition moves as the top card.
                currentView = childView
                // 置顶显示，恢复获焦状态
                childView.setFocusable(true)
                childView.setFocusableInTouchMode(true)
                childView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES)
                childView.setClickable(true)
                if (childView is WidgetCardView) {
                    val hostView = childView.hostView

                    // MaML卡片恢复获焦状态
                    if (hostView is MaMlHostView) {
                        (hostView as View).setFocusableInTouchMode(true)
                        (hostView as View).setFocusable(true)
                        (hostView as View).setImportantForAccessibility(
                            IMPORTANT_FOR_ACCESSIBILITY_YES
                        )
                        (hostView as View).setClickable(true)
                    }
                }
                val clickMapStates = mapStates[childView]
                if (mapStates.containsKey(childView) && clickMapStates != null && !clickMapStates.isEmpty()) {
                    MethodRecorder.i(5196)
                    // Each saved status is a bit set: 0x01 focusable, 0x02 focusable in touch
                    // mode, 0x04 important for accessibility, 0x08 clickable, 0x10 enabled. For
                    // example, 0x1B (27) restores focusable, touch-mode focusable, clickable and
                    // enabled, with accessibility set to no.
                    mapStates[childView]?.forEach { (view, status) ->
                        val statusByte = status.toByte()
                        MethodRecorder.i(5198)
                        view.isFocusable = (statusByte.toInt() and 0x01) > 0 // 1
                        view.isFocusableInTouchMode = (statusByte.toInt() and 0x02) > 0 // 2
                        view.importantForAccessibility =
                            if ((statusByte.toInt() and 0x04) > 0) { // 4
                                IMPORTANT_FOR_ACCESSIBILITY_YES
                            } else {
                                IMPORTANT_FOR_ACCESSIBILITY_NO
                            }
                        view.isClickable = (statusByte.toInt() and 0x08) > 0 //8
                        view.isEnabled = (statusByte.toInt() and 0x10) > 0 // 16
                        MethodRecorder.o(5198)
                    }
                    MethodRecorder.o(5196)
                } else if (listStates.containsKey(childView)) {
                    val list = listStates[childView]
                    if (list != null && !list.isEmpty()) {
                        MethodRecorder.i(5193)
                        // Shortcut cards keep only a list of views, and each of them is made
                        // focusable and important for accessibility again.
                        listStates[childView]?.forEach { view ->
                            view.isFocusable = true
                            view.isFocusableInTouchMode = true
                            view.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                        }
                        MethodRecorder.o(5193)
                    }
                }
                // A one-shot request: focus goes to the top card on this layout pass only.
                if (this.needFocus) { // 当前cardView是否需要焦点
                    childView.requestFocus()
                    this.needFocus = false // 直接重置
                }
                top = cardOffset
            } else {
                // 非顶部的卡片，失去获焦状态
                childView.setFocusable(false)
                childView.setFocusableInTouchMode(false)
                childView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                childView.setClickable(false)
                val clickMapStates = mapStates[childView]
                if (mapStates.containsKey(childView) && clickMapStates != null && !clickMapStates.isEmpty()) {
                    RequestHelper.saveFocusStates(childView)
                } else if (listStates.containsKey(childView)) {
                    val list = listStates[childView]
                    if (list != null && !list.isEmpty()) {
                        RequestHelper.saveFocusableViews(childView)
                    }
                }
                var scale: Float
                // The default offset, used by the hidden cards deeper in the stack.
                var transY = prePreViewTranslationY
                if (i == preLastViewIndex) {
                    prePreView = currentOrders[i]

                    if (!isSlidingUp) { // 透明度设置为0，完全不显示
                        scale = prePreViewScale
                        alpha = 0f
                    } else {
                        // While sliding up, the brought-forward card pushes every other card down
                        // one index, so this card already takes preView's resting look.
                        transY = topTranslationY
                        prePreView?.alpha = alpha
                        prePreView?.scaleX = preViewScale
                        prePreView?.scaleY = preViewScale
                        prePreView?.translationY = transY
                        scale = preViewScale
                    }
                } else if (i == lastViewIndex) {
                    preView = currentOrders[i]

                    // 上一张卡片失去获焦，不参与后续事件
                    preView?.isFocusable = false
                    preView?.isFocusableInTouchMode = false
                    preView?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                    preView?.isClickable = false
                    transY = topTranslationY
                    // The former top card, now just below the brought-forward card, keeps full
                    // size at cardOffset so it stays in place while the new card slides in.
                    if (isSlidingUp) {
                        preView?.alpha = 1F
                        preView?.scaleX = 1F
                        preView?.scaleY = 1F
                        preView?.translationY = cardOffset.toFloat()
                        alpha = 1F
                        scale = 1F
                        transY = cardOffset.toFloat()
                    } else {
                        scale = preViewScale
                    }
                } else {
                    // 其他位置默认不显示，只有最顶部卡片响应交互
                    alpha = 0F
                    scale = prePreViewScale
                }
                // With two or fewer children these transforms are skipped; the two-card case is
                // handled after the loop.
                if (childCount > 2) {
                    // 仅在卡片数大于2时应用
                    childView.alpha = alpha
                    childView.scaleX = scale
                    childView.scaleY = scale
                    childView.translationY = transY
                }
                top = 0
            }
            // For example, in a 1000-px-wide view with a 20-px margin the 960-px child spans 20 to
            // 980.
            val right = childView.measuredWidth + cardOffset
            val bottom = childView.measuredHeight + top
            val left = cardOffset
            childView.layout(left, top, right, bottom)
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    TAG, "onLayout: childIndex " + i + " [" + left + " " + top + " "
                            + right + " " + bottom + "]"
                )
                WidgetLog.debug(
                    TAG, "onLayout: childIndex " + i
                            + ", transY = " + childView.translationY
                            + ", scaleX = " + childView.scaleX
                            + ", scaleY = " + childView.scaleX
                            + ", alpha = " + childView.alpha
                )
            }
        }

        // 只有两个卡片的情况，除了顶部卡片，要显示上一张卡片在正常位置
        if (childCount == 2 && !isSlidingUp) {
            // With two cards, child 0 is animated with Folme from the zeroed state that onMeasure
            // gave it to preView's resting look. The null check keeps only one animation running,
            // and touches stay blocked until onComplete clears stateStyle.
            if (doAnimation) {
                if (stateStyle == null) {
                    stateStyle = Folme.useAt(getChildAt(0))
                        .state()
                        .to(
                            AnimState("mPreView")
                                .add(ViewProperty.ALPHA, preViewAlpha)
                                .add(ViewProperty.SCALE_X, preViewScale)
                                .add(ViewProperty.SCALE_Y, preViewScale)
                                .add(ViewProperty.TRANSLATION_Y, topTranslationY),
                            AnimConfig()
                                .setEase(
                                    -2, 0.95f, 0.25f
                                )
                                .addListeners(
                                    object : TransitionListener() {
                                        override fun onComplete(toTag: Any?) {
                                            stateStyle = null
                                        }
                                    }
                                )
                        )
                }
            } else {
                // Without the animation, child 0 gets preView's resting look at once.
                val firstChild = getChildAt(0)
                firstChild.alpha = preViewAlpha
                firstChild.scaleX = preViewScale
                firstChild.scaleY = preViewScale
                firstChild.translationY = topTranslationY
            }
        }

        // 隐藏顶部几张以外的卡片
        if (maxChildIndex > 1) {
            // Keeps only the cards in view. For example, with 5 children and no upward slide,
            // indices 0 to 2 get alpha 0, leaving preView and the top card; while sliding up, only
            // 0 and 1 are hidden, so prePreView stays.
            val alphaSetViewCount = if (!isSlidingUp) {
                childCount - 2
            } else {
                childCount - 3
            }
            if (alphaSetViewCount > 0) {
                for (j in 0 until alphaSetViewCount) {
                    mCurrentOrderViews[j]?.alpha = 0f
                }
            }
        }
        // doAnimation turns off the two-card animation for a single layout pass only.
        if (!doAnimation) { // 重置动画开关
            doAnimation = true
        }
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "onLayout: ======================================")
        }
        MethodRecorder.o(8868)
    }

    /**
     * Set in onLayout, cleared in onMeasure, and moved by updateCardTransition.
     */
    private var preView: View? = null // 上一张卡片
    private val preViewAlpha = 0.8f // 上一张卡片透明度
    private val preViewScale = 0.91f // 上一张卡片缩放
    private val prePreViewScale = 0.82f // 上上一张卡片缩放
    private var prePreView: View? = null
    /**
     * Must mirror the child order, with the top card last; it is rebuilt after every reorder.
     */
    internal val mCurrentOrderViews =
        ArrayList<View?>() // 卡片当前顺序，循环切换时
    private var doAnimation = true
    /**
     * For each card, the focus state captured by RequestHelper.saveFocusStates: each descendant
     * view maps to a bit-packed Number, which onLayout restores when the card becomes the top.
     */
    private val mapStates: MutableMap<View, Map<View, Number>?> =
        HashMap()
    /**
     * For shortcut cards, the views made focusable again when the card becomes the top.
     */
    private val listStates: MutableMap<View, List<View>?> =
        HashMap()
    @JvmField
    internal var needFocus = false
    private var currentView: View? = null

    /**
     * Measures each child at the view size minus cardOffset on every side, keeping the parent's
     * spec modes, and resets transforms so onLayout starts from identity. It also derives
     * slideThreshold and the scale ratios, and clears the card references that onLayout assigns
     * again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodRecorder.i(8867)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "onMeasure: ======================================")
            WidgetLog.debug(
                TAG,
                "onMeasure: measureSpec [" + widthMeasureSpec + " " + heightMeasureSpec + "]"
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childWidth = measuredWidth - 2 * cardOffset
        val childWidthMeasure = MeasureSpec.makeMeasureSpec(
            childWidth, MeasureSpec.getMode(widthMeasureSpec)
        )
        contentHeight = measuredHeight - 2 * cardOffset
        val childHeightMeasure = MeasureSpec.makeMeasureSpec(
            contentHeight, MeasureSpec.getMode(heightMeasureSpec)
        )
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(
                TAG,
                "onMeasure: childMeasureSpec [" + childWidthMeasure + " " + childHeightMeasure + "]"
            )
        }
        val maxChildIndex = childCount - 1
        for (i in 0 until childCount) {
            // The top child keeps its transform while sliding up, so a re-measure does not snap
            // back the card being dragged in.
            if (!(i == maxChildIndex && isSlidingUp)) {
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(
                        TAG,
                        "onMeasure: refresh animation parameters, maxChildIndex $maxChildIndex, child index = $i"
                    )
                }
                getChildAt(i).translationY = 0f
                getChildAt(i).scaleX = 1f
                getChildAt(i).scaleY = 1f
                getChildAt(i).alpha = 1f
            }
            getChildAt(i).measure(childWidthMeasure, childHeightMeasure)
            if (WidgetLog.isDebugEnabled()) {
                val child = getChildAt(i)
                val childMeasuredWidth = child.measuredWidth
                val childMeasuredHeight = child.measuredHeight
                WidgetLog.debug(
                    TAG,
                    "onMeasure: child index " + i + ", childMeasure [" + childMeasuredWidth + "  " + childMeasuredHeight + "]"
                )
            }
        }
        // Zeroed so the Folme animation in onLayout starts from an invisible card.
        if (childCount == 2 && !isSlidingUp && doAnimation) {
            // 初始状态，只有一个能看到卡片的样式
            getChildAt(0).translationY = 0F
            getChildAt(0).scaleX = 0F
            getChildAt(0).scaleY = 0F
            getChildAt(0).alpha = 0F
        }

        // 获取卡片滑动超过了一半
        slideThreshold = currentViewMaxTransY / 2f

        // 卡片从大卡片到小卡片的缩放比例计算
        scaleRatioX = (measuredWidth.toFloat() / childWidth) - 1
        // scaleRatioX is measuredWidth / childWidth - 1, so at ratio 1 the card spans the full
        // width. A 1000-px view with cardOffset 20 gives 1000 / 960 - 1 ≈ 0.0417, and scaleRatioY
        // is half of that, ≈ 0.0208.
        scaleRatioY = scaleRatioX / 2

        // 重置当前卡片、上一张及上上一张卡片
        currentView = null
        // onLayout runs after this and assigns the three references again.
        preView = null
        prePreView = null
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "onMeasure: ======================================")
        }
        MethodRecorder.o(8867)
    }

    /**
     * In snapshot mode only the top two children are painted, as bitmaps placed where onLayout
     * shows them. First the second-to-last child: scaled by preViewScale, centered horizontally,
     * 0.17 * cardOffset from the top, with alpha 255 * 0.8 = 204. Then the top card at
     * (cardOffset, cardOffset), full size and opaque. Other children and live transforms are not
     * drawn.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        MethodRecorder.i(8873)
        if (drawSnapShot) {
            if (getChildAt(childCount - 2) != null) {
                val pView = getChildAt(childCount - 2)
                val left =
                    cardOffset + (pView.measuredWidth - pView.measuredWidth * preViewScale) / 2f
                paint.alpha = (255 * preViewAlpha).toInt()
                drawCardBitmap(canvas, pView, left, 0.17f * cardOffset, preViewScale)
            }
            if (getChildAt(childCount - 1) != null) {
                val currentView = getChildAt(childCount - 1)
                paint.alpha = 255
                drawCardBitmap(
                    canvas,
                    currentView,
                    cardOffset.toFloat(),
                    cardOffset.toFloat(),
                    1.0f
                )
            }
        } else {
            super.dispatchDraw(canvas)
        }
        MethodRecorder.o(8873)
    }

    /**
     * Renders pView into a new ARGB_8888 bitmap of its current size on every call, optionally
     * rounds its corners, and draws it scaled into a rectangle at (left, top). Both bitmaps are
     * recycled before returning, so nothing is kept between frames. pView must have a nonzero
     * width and height, or Bitmap.createBitmap throws.
     */
    private fun drawCardBitmap(
        canvas: Canvas,
        pView: View,
        left: kotlin.Float,
        top: kotlin.Float,
        scale: Float
    ) {
        MethodRecorder.i(8891)
        val bitmap =
            Bitmap.createBitmap(pView.width, pView.height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        pView.draw(bitmapCanvas)
        var resultBitmap = bitmap
        MethodRecorder.i(8892)
        if (pView is WidgetCard && pView.clipRoundCorner()) {
            resultBitmap = MergedUtils.toRoundedBitmap(bitmap, pView.clipRoundCornerRadius) ?: bitmap
            // The unrounded bitmap is recycled only when a separate rounded copy came back, so the
            // bitmap drawn below has not been recycled yet.
            if (resultBitmap !== bitmap) {
                bitmap.recycle()
            }
        }
        MethodRecorder.o(8892)
        // The destination size is the view size times scale: a 960 by 400 view at 0.91 fills 873.6
        // by 364.
        val bitmapf =
            RectF(left, top, pView.width * scale + left, pView.height * scale + top)
        canvas.drawBitmap(resultBitmap, null, bitmapf, paint)
        resultBitmap.recycle()
        MethodRecorder.o(8891)
    }

    fun setDrawSnapShot(drawSnapShot: Boolean) {
        MethodRecorder.i(8865)
        // Only the flag is stored here; the change shows on the next dispatchDraw.
        this.drawSnapShot = drawSnapShot
        MethodRecorder.o(8865)
    }

    fun setOnPageChangeCallback(callback: CardDragListener) {
        MethodRecorder.i(8880)
        // The callback is called only from computeScroll, at the end of a settle run that set
        // currentState.
        this.pageChangeCallback = callback
        MethodRecorder.o(8880)
    }

    fun setDoAnimation(doAnimation: Boolean) {
        MethodRecorder.i(8881)
        // Applies to the next layout pass only, since onLayout sets the flag back to true; false
        // skips the two-card Folme animation and onMeasure's zeroing of child 0.
        this.doAnimation = doAnimation
        MethodRecorder.o(8881)
    }

    companion object {
        /**
         * The value computeScroll treats as "no card change to report".
         */
        const val DEFAULT_STATE = 0 // 恢复原始位置
        private const val TAG = "StackLoopView"
    }
}
