/*
 * Links an outer vertical list with one inner RecyclerView (currentChildRecyclerView) so that one
 * gesture or fling can pass between them. Touches that start outside the inner list are tracked in
 * dispatchTouchEvent. Once the outer list reaches its bottom, a synthetic CANCEL ends the outer
 * list's own drag and further moves go to the inner list through scrollBy. A synthetic DOWN hands
 * the drag back when the finger reverses. Touches inside the inner list go through the nested
 * scrolling callbacks instead: the outer list scrolls first on upward drags and takes downward
 * leftovers. Flings that end at the bottom are started again on the inner list, using either the
 * tracked lift-off velocity or the scroll rate measured in onScrolled.
 */
package com.mi.selletec.ui.globalsearch.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NestedParentRecyclerView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    private val nestedScrollHelper = NestedScrollingParentHelper(this)
    /**
     * Inner list that receives handed-over drags and flings; while it is null or detached,
     * dispatchTouchEvent goes straight to standard RecyclerView handling.
     */
    var currentChildRecyclerView: RecyclerView? = null
    
    /**
     * Y of the last handled event in this view's coordinates; each MOVE is compared against it, so
     * it is reset after every hand-over to avoid a jump.
     */
    private var lastTouchY = 0f
    /**
     * Obtained only for gestures that start outside the inner list, and released on UP or CANCEL.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Uptime in ms of the previous onScrolled call, used to turn a scroll step into a velocity.
     */
    private var lastScrollTime = 0L
    private var cancelSentToChild = false // True while the drag is handed over to the child RecyclerView
    private var touchInsideChild = false // Track if touch is inside the child RecyclerView

    init {
        // Disabling edge glows makes the view 'solid'
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    // Fling velocity limits, resolved lazily
    private val maxVelocityLazy = lazy { ViewConfiguration.get(context).scaledMaximumFlingVelocity }
    private val minVelocityLazy = lazy { ViewConfiguration.get(context).scaledMinimumFlingVelocity }
    
    /**
     * Upper bound used both in computeCurrentVelocity and as the clamp ceiling in onScrolled.
     */
    private val trackerMaxVelocity: Int get() = maxVelocityLazy.value
    /**
     * Velocities at or below this are not handed to the inner list as flings from ACTION_UP.
     */
    private val trackerMinVelocity: Int get() = minVelocityLazy.value

    /**
     * Only gestures whose DOWN lands outside the inner list go through the hand-over logic; all
     * others reach the standard RecyclerView path unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val child = currentChildRecyclerView
        if (child == null || !child.isAttachedToWindow) return super.dispatchTouchEvent(ev)

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Track if touch is inside the child RecyclerView bounds
                val loc = IntArray(2)
                // Bounds are compared in screen coordinates because rawX and rawY are
                // screen-relative, while the inner list may sit at any depth inside this view;
                // points on the edges count as inside.
                child.getLocationOnScreen(loc)
                val rawX = ev.rawX
                val rawY = ev.rawY
                touchInsideChild = rawX >= loc[0] && rawX <= loc[0] + child.width &&
                                   rawY >= loc[1] && rawY <= loc[1] + child.height
                
                lastTouchY = ev.y
                cancelSentToChild = false
                
                // If touch is NOT inside child, we need to track the gesture ourselves
                if (!touchInsideChild) {
                    // The DOWN must be fed to the tracker, or the velocity computed on UP would
                    // lack the gesture's starting point.
                    if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(ev)
                }
                return super.dispatchTouchEvent(ev)
            }
        }
        
        // If touch is not inside the child,
        // we must handle scrolling ourselves by intercepting MOVE events
        if (!touchInsideChild) {
            // Track velocity for fling on ACTION_UP
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
            // A copy is added to the tracker and recycled on every exit path of this block, so the
            // caller's event is left as it was.
            val vtEvent = MotionEvent.obtain(ev)
            velocityTracker?.addMovement(vtEvent)
            
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val currentY = ev.y
                    // Positive when the finger moves up: lastTouchY 500 and currentY 480 give dy
                    // 20, meaning content should move toward the end.
                    val dy = lastTouchY - currentY
                    
                    if (dy > 0 && isAtBottom() && child.canScrollVertically(1)) {
                        // Scrolling UP at bottom of parent -> transfer to child
                        if (!cancelSentToChild) {
                            cancelSentToChild = true
                            // Send CANCEL so this view stops its own scroll
                            val cancelEvent = MotionEvent.obtain(ev)
                            cancelEvent.action = MotionEvent.ACTION_CANCEL
                            // Sent through super so only this view's own drag handling sees the
                            // CANCEL; the first MOVE after it only resets lastTouchY and scrolls
                            // nothing.
                            super.dispatchTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                            // Start tracking for the child
                            lastTouchY = currentY
                            vtEvent.recycle()
                            return true
                        } else {
                            // toInt drops fractions of a pixel, so a dy of 2.7 scrolls the inner
                            // list 2 px.
                            child.scrollBy(0, dy.toInt())
                            lastTouchY = currentY
                            vtEvent.recycle()
                            return true
                        }
                    } else if (cancelSentToChild) {
                        // We were transferring but now reversing direction -> send DOWN to parent
                        cancelSentToChild = false
                        // A synthetic DOWN at the current position lets this view start a fresh
                        // drag, since its earlier drag was cancelled.
                        val downEvent = MotionEvent.obtain(ev)
                        downEvent.action = MotionEvent.ACTION_DOWN
                        super.dispatchTouchEvent(downEvent)
                        downEvent.recycle()
                        lastTouchY = currentY
                        vtEvent.recycle()
                        return true
                    }
                    // Ordinary moves update lastTouchY and still reach this view's own scrolling
                    // through super at the end of the block.
                    lastTouchY = currentY
                }
                MotionEvent.ACTION_UP -> {
                    velocityTracker?.computeCurrentVelocity(1000, trackerMaxVelocity.toFloat())
                    // computeCurrentVelocity(1000) gives pixels per second. yVelocity is negative
                    // when the finger moves up, so it is negated: an upward flick of -2400 becomes
                    // 2400, the sign fling uses for content moving toward the end.
                    val velocityY = -(velocityTracker?.yVelocity ?: 0f).toInt()
                    
                    cancelSentToChild = false
                    // A flick is redirected only when it is upward and faster than the minimum,
                    // this list is already at its bottom, and the inner list can still move.
                    // Otherwise the UP falls through to super and this view handles it normally.
                    if (isAtBottom() && velocityY > trackerMinVelocity && child.canScrollVertically(1)) {
                        // Parent is at its bottom -> fling the child
                        child.fling(0, velocityY)
                        velocityTracker?.recycle()
                        velocityTracker = null
                        vtEvent.recycle()
                        return true
                    }
                    
                    velocityTracker?.recycle()
                    velocityTracker = null
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelSentToChild = false
                    velocityTracker?.recycle()
                    velocityTracker = null
                }
            }
            
            // Every event that reaches here is also passed to the standard handling.
            vtEvent.recycle()
            return super.dispatchTouchEvent(ev)
        }
        
        // Normal touch dispatching (touch is inside child)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val result = super.onInterceptTouchEvent(e)
        // If onInterceptTouchEvent returns true, touches will come directly here
        if (result) {
            // Once this view intercepts, events stop going to the inner list, so later events are
            // routed through the tracking path used for touches outside the child.
            touchInsideChild = false
        }
        return result
    }

    // ... Nested Scroll Parent Logic ...

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts any nested scroll that includes the vertical axis, for both touch and fling
        // types.
        return axes and SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes, type)
        // This view is also a nested scrolling child of its own parent, so the scroll is passed on
        // upward.
        startNestedScroll(SCROLL_AXIS_VERTICAL, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        nestedScrollHelper.onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
                                dyUnconsumed: Int, type: Int) {
        // This overload forwards to the one below with a scratch array, and the consumed values
        // written to it are discarded.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
                                dyUnconsumed: Int, type: Int, consumed: IntArray) {
        // DOWN DRAG (Reveal Top): Parent consumes
        if (dyUnconsumed < 0 && canScrollVertically(-1)) {
            val before = computeVerticalScrollOffset()
            scrollBy(0, dyUnconsumed)
            val after = computeVerticalScrollOffset()
            // Offsets are measured before and after because scrollBy may move less than asked near
            // the top.
            val actualMoved = after - before
            
            // Unexpectedly large jump: report only the requested distance as consumed
            if (kotlin.math.abs(actualMoved) > kotlin.math.abs(dyUnconsumed) * 2 + 50) {
                consumed[1] += dyUnconsumed
                return
            }
            if (actualMoved != 0) consumed[1] += actualMoved
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // UP DRAG (Rise Top): Parent consumes
        if (dy > 0 && canScrollVertically(1)) {
            val before = computeVerticalScrollOffset()
            scrollBy(0, dy)
            val after = computeVerticalScrollOffset()
            val actualMoved = after - before
            
            // Unexpectedly large jump: report the requested distance as consumed
            if (kotlin.math.abs(actualMoved) > kotlin.math.abs(dy) + 50) {
                consumed[1] = dy
                return
            }
            consumed[1] = actualMoved
        }
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // Returning false leaves the inner list to fling by itself.
        return false 
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // An upward fling is taken over entirely while this view can still scroll. Once this view
        // reaches its bottom, onScrolled passes the remaining speed to the inner list.
        return if (velocityY > 0 && canScrollVertically(1)) {
            fling(0, velocityY.toInt())
            true
        } else {
            false
        }
    }

    fun isAtBottom(): Boolean {
        // Without a LinearLayoutManager, the only check is whether this view can scroll further
        // toward its end.
        val lm = layoutManager as? LinearLayoutManager ?: return !canScrollVertically(1)
        
        val lastVisible = lm.findLastVisibleItemPosition()
        if (lastVisible == lm.itemCount - 1) {
            val lastView = lm.findViewByPosition(lastVisible)
            // The last item counts as reached when its top is within 5 px of this view's top;
            // otherwise canScrollVertically decides.
            if (lastView != null && lastView.top <= 5) return true
        }
        
        return !canScrollVertically(1)
    }
    
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        
        val currentTime = SystemClock.uptimeMillis()
        
        // Capture scroll velocity when Parent hits the bottom
        if (scrollState == SCROLL_STATE_SETTLING && dy > 0 && isAtBottom()) {
            val child = currentChildRecyclerView
            if (child != null && child.canScrollVertically(1)) {
                val timeDelta = currentTime - lastScrollTime
                // A gap of 0 ms would divide by zero, and gaps over 100 ms are skipped. For
                // example, dy 30 over 16 ms gives 1875 px/s before clamping.
                if (timeDelta in 1..100) {
                    // The lower bound is one above the minimum fling velocity, so the inner fling
                    // is never too slow to start.
                    val velocity = (dy / timeDelta.toFloat() * 1000).toInt().coerceIn(
                         trackerMinVelocity + 1,
                         trackerMaxVelocity 
                    )
                    // This view's fling is stopped first, so the two lists do not settle at the
                    // same time.
                    stopScroll()
                    child.fling(0, velocity) // Transfer the remaining energy to child
                }
            }
        }
        // Updated on every call, including calls that transfer nothing, so the next gap is
        // measured from the latest step.
        lastScrollTime = currentTime
    }
}
