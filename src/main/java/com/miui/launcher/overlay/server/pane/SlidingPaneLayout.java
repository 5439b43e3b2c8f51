/*
 * Hosts the overlay content in a window-owned FrameLayout and turns both direct touches and nested
 * scrolling into pane drags. Touches pass through handleTouch, where each PaneTouchHandler decides
 * on ACTION_DOWN whether its swipe detector may drag and in which directions. The first handler
 * whose detector reaches dragging or settling intercepts the gesture and afterwards gets events
 * straight from onTouchEvent. Nested scroll callbacks from inner views drive the
 * ScrollEventDispatcher, which feeds synthetic down, move and up events to its own detector, and
 * onLayout places the content child by the host window's gravity.
 */
package com.miui.launcher.overlay.server.pane;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.AbstractCollection;
import java.util.LinkedList;

/**
 * Parent layout for the overlay view.
 */
@SuppressWarnings("FieldCanBeLocal")
class SlidingPaneLayout extends FrameLayout {

    /**
     * The window comes from the context itself or from its base context; any other context makes
     * the constructor's cast throw ClassCastException.
     */
    public final SlidingWindow host;

    /**
     * Event hook handlers responsible for the pane motion
     */
    public final LinkedList handlers;

    /**
     * Event handler responsible for event injection
     */
    public final ScrollEventDispatcher scrollDispatcher;

    /**
     * Currently active touch handler
     */
    public PaneTouchHandler touchHandler;

    public FrameLayout content;

    /**
     * Scratch rectangles reused by onLayout so that no layout pass allocates.
     */
    public final Rect overflowRect = new Rect();
    public final Rect gravityRect = new Rect();

    public SlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout draws nothing itself; only its children draw.
        setWillNotDraw(true);

        host = context instanceof SlidingWindow ?
                (SlidingWindow) context :
                (SlidingWindow) ((ContextWrapper) context).getBaseContext();
        handlers = new LinkedList<>();
        // Only one touch handler is registered here; scrollDispatcher is kept outside this list
        // and is fed by the nested scroll callbacks.
        handlers.add(new PaneTouchHandler(host));
        scrollDispatcher = new ScrollEventDispatcher(host);
    }

    public final void setContent(FrameLayout view) {
        // Just add view to group
        this.content = view;
        super.addView(view);
    }

    public final boolean handleTouch(MotionEvent event) {
        // Cleared on every call, so a handler is remembered only while its detector reports
        // dragging or settling for the latest event.
        touchHandler = null;
        if (handlers != null) {
            for (PaneTouchHandler handler : (AbstractCollection<PaneTouchHandler>) handlers) {
                int action = event.getAction();
                PaneSwipeDetector manager = handler.swipeDetector;
                if (action == MotionEvent.ACTION_DOWN) {
                    // On touch down, decide whether this handler takes the gesture and in which directions
                    SlidingWindow window = handler.host;
                    // A handler takes a new gesture when a transition is already running, when the
                    // window is not fully open, or when sliding is enabled; otherwise it ignores
                    // the whole gesture until the next down.
                    boolean handle = handler.transition != null
                            || !window.isCurrentState(PaneState.openState)
                            || window.isSlidingEnabled();
                    handler.ignoreTouch = !handle;
                    if (!handle) {
                        continue;
                    }
                    int directions;
                    boolean ignoreSlop;
                    if (handler.transition != null) {
                        // A running transition allows both direction bits, 1 and 2, and lets a
                        // settling pane be caught at once.
                        directions = 3;
                        ignoreSlop = true;
                    } else {
                        PaneState state = window.stateController.appliedState;
                        // Bit 1 is set when resolving with true leads to another state, and bit 2
                        // when resolving with false does; e.g. if only the false resolve changes
                        // state, directions is 2, and if neither does, the gesture is ignored.
                        if (handler.resolveNextState(state, true) != state) {
                            directions = 1;
                        } else {
                            directions = 0;
                        }
                        if (handler.resolveNextState(state, false) != state) {
                            directions |= 2;
                        }
                        // Outside a transition, a settling pane can be caught at once only while
                        // the window reports isScrolling.
                        ignoreSlop = window.isScrolling;
                        if (directions == 0) {
                            handler.ignoreTouch = true;
                            continue;
                        }
                    }
                    manager.direction = directions;
                    manager.canDragFromSettling = ignoreSlop;
                }
                if (handler.ignoreTouch) {
                    continue;
                }
                // the listener(handler) owns the event stream
                manager.handleTouchEvent(event);
                SwipeDetector.ScrollState scrollState = manager.scrollState;
                // Returning true from onInterceptTouchEvent takes the rest of the gesture from the
                // child views, and onTouchEvent then feeds it straight to this handler.
                if (scrollState == SwipeDetector.ScrollState.DRAGGING
                        || scrollState == SwipeDetector.ScrollState.SETTLING) {
                    // we remember this handler here
                    touchHandler = handler;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Once a handler owns the gesture, later events skip the down-time checks in handleTouch.
        if (touchHandler != null) {
            touchHandler.swipeDetector.handleTouchEvent(ev);
            return true;
        }
        return handleTouch(ev);
    }

    @Override
    public final void onLayout(final boolean isChanged, final int x1, final int y1, final int x2, final int y2) {
        View child = this.content;
        if (child != null) {
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            // The content child is placed by gravity inside a box from (-w, -h) to (2w, 2h), so an
            // edge gravity puts it just outside its own size; e.g. a 1080 by 2000 child with
            // Gravity.LEFT alone lands at (-1080, 0, 0, 2000). The RTL flag lets start and end
            // gravities resolve.
            overflowRect.set(-width, -height, (2 * width), (2 * height));
            Gravity.apply(host.gravity, width, height, overflowRect,
                gravityRect, getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0);
            child.layout(gravityRect.left, gravityRect.top, gravityRect.right, gravityRect.bottom);
        }
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        ScrollEventDispatcher dispatcher = this.scrollDispatcher;
        if (dispatcher.scrolling) {
            ProgressAnimator animator = dispatcher.transition;
            if (animator != null) {
                final float progress = animator.progressFraction;
                // While a transition is part way, strictly between 0 and 1, the pane takes the
                // whole scroll before the child sees it by marking dx and dy as consumed; at 0 or
                // 1 nothing is consumed here.
                if (progress > 0.0F && progress < 1.0F) {
                    dispatcher.onScroll(dx, dy);
                    consumed[0] += dx;
                    consumed[1] += dy;
                }
            }
        }
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only what the child could not consume moves the pane, and onScroll ignores it unless a
        // synthetic gesture is active.
        scrollDispatcher.onScroll(dxUnconsumed, dyUnconsumed);
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        ScrollEventDispatcher dispatcher = this.scrollDispatcher;
        long time = System.currentTimeMillis();
        // Starts a synthetic gesture: a fresh timestamp, a position of zero, direction 2 only,
        // settling allowed to be caught, and then a down event at (0,0) that the later moves are
        // measured from.
        dispatcher.scrolling = true;
        dispatcher.downTime = time;
        dispatcher.accumulatedX = 0;
        dispatcher.accumulatedY = 0;
        PaneSwipeDetector manager = dispatcher.swipeDetector;
        manager.direction = 2;
        manager.canDragFromSettling = true;
        dispatcher.sendMotionEvent(MotionEvent.ACTION_DOWN, time, 0, 0);
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        // Nested scrolling is accepted only when the window supports it, the pane is neither
        // closed nor being drag-closed, and the scroll runs along the pane's gravity axis.
        if (!host.supportNestScroll) return false;
        ScrollEventDispatcher manager = scrollDispatcher;
        SlidingWindow controller = manager.host;
        if (controller.isCurrentState(PaneState.closeState)) return false;
        if (controller.isCurrentState(PaneState.dragCloseState)) return false;
        if (Gravity.isHorizontal(controller.gravity)) {
            return (axes & SCROLL_AXIS_HORIZONTAL) != 0;
        } else {
            return (axes & SCROLL_AXIS_VERTICAL) != 0;
        }
    }

    @Override
    public final void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        ScrollEventDispatcher dispatcher = this.scrollDispatcher;
        if (dispatcher.scrolling) {
            // Raise event
            long time = System.currentTimeMillis();
            // The up event is sent at the last accumulated position so the detector can settle
            // from there; scrolling is cleared even when no gesture was running.
            dispatcher.sendMotionEvent(MotionEvent.ACTION_UP, time, dispatcher.accumulatedX, dispatcher.accumulatedY);
        }
        dispatcher.scrolling = false;
    }
}
