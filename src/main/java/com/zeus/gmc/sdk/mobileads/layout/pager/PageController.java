/*
 * Holds the paging state of an image pager and turns touches and animations into page changes.
 * onTouchEvent records the press, cancels pending scroll, tap and auto-play work, and forwards
 * press, move and release to the current TouchHandler. Handlers set dragState (1 toward the
 * previous page, 2 toward the next), move the pointer through updatePointer and settle through
 * animateTo. animateTo picks a scroll target for animateScroll, whose queued completion task
 * finishes the swipe. finishSwipe advances currentIndex when the move went forward and reports the
 * selected page to the listener.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;

import java.util.ArrayList;
import java.util.Collections;

import animation.TypedUpdateListener;
import app.evrovan.DispatchTask;

public final class PageController {
    public final PageHostView view;
    public final int tapTimeout;
    /**
     * Width of the leading-edge zone and threshold used by animateTo; stays 0 unless changed
     * elsewhere.
     */
    public int minPosition = 0;
    public int switchPosition = 0;
    public final boolean reverse;
    /**
     * Only its size and emptiness are read here; the list itself is passed to the listener.
     */
    public final ArrayList pages = new ArrayList();
    public final PageSelectionListener listener;
    /**
     * Built during field initialization, before the constructor assigns view and listener; its
     * constructor only reads the fixed animation duration.
     */
    public final AutoPlayController autoPlay = new AutoPlayController(this);
    public final SwipeTracker swipeTracker = new SwipeTracker(this, 0);
    public ValueAnimator scrollAnimator;

    public int currentIndex = 0;

    public int pageWidth;
    public int pageHeight;

    // Used to store the original x/y to allow later detecting onTap
    public float downX;
    public float downY;
    public long downTime;
    /**
     * Last values sent to onPointerChanged, kept to drop repeated notifications.
     */
    public float pointerPosition;
    public float pointerCross;
    public float pointerProgress;
    /**
     * Completion task of the current scroll; it runs when the scroll has zero length or when the
     * next press interrupts it.
     */
    public Runnable pendingAction;
    public DelayedTapTask pendingTap;
    public int touchSlop;
    public TouchHandler touchHandler = new PageSwipeHandler(this, 0);
    /**
     * 0 means no page move in progress, 1 a move to the previous page, 2 a move to the next page.
     */
    public int dragState = 0;
    /**
     * Set by animateTo and read by finishSwipe to decide whether the index advances.
     */
    public boolean movingForward = false;

    /**
     * Create a new pager controller.
     *
     * @param reverse  Whether to reverse the paging direction.
     * @param listener Callback to listen for state changes.
     */
    public PageController(final boolean reverse, final ImagePageView view,
                   final ImagePageView listener) {
        this.reverse = reverse;
        this.view = view;
        this.listener = listener;

        this.tapTimeout = ViewConfiguration.getTapTimeout();
    }

    /**
     * Steps back one page at the start of a gesture, not at its end, and notifies the listener;
     * returns false at index 0.
     */
    public static boolean moveToPrevious(final PageController pager) {
        int previousPage = pager.currentIndex;

        if (previousPage > 0) {
            pager.currentIndex = pager.currentIndex - 1;

            if (pager.pages.isEmpty()) {
                pager.listener.didSelectPage(0, Collections.emptyList());
            } else {
                pager.listener.didSelectPage(pager.currentIndex, pager.pages);
            }

            return true;
        }

        return false;
    }

    /**
     * Clamps the point to the page, turns the unclamped position into a progress fraction and
     * reports it. Example, pageWidth 1000 and position 250: progress is 0.25, or 0.75 when
     * reversed. A progress of 1 or more reports a reset carrying that progress; 0 or less reports
     * nothing.
     */
    public void updatePointer(final float position, final float topPosition) {
        if (position == -1.0f && topPosition == -1.0f) {
            // (-1, -1) resets the pointer.
            this.listener.onPointerChanged(-1.0f, -1.0f, 1.0f);
            return;
        }

        // Before the page size is known, nothing is reported.
        if (this.pageWidth == 0 || this.pageHeight == 0) {
            return;
        }

        float x = position;
        float y = topPosition;
        if (x > (float) this.pageWidth) {
            x = (float) this.pageWidth;
        }
        if (y > (float) this.pageHeight) {
            y = (float) this.pageHeight;
        }

        // After clamping, a real point landing on (-1, -1) would read as a reset, so x is moved to
        // -2.
        if (x == -1.0f && y == -1.0f) { // Not a reset.
            x = -2.0f;
        }

        final float prog = (this.reverse ? (float) this.pageWidth - position : position)
                / (float) this.pageWidth;

        if (prog <= 0.0f || prog >= 1.0f) {
            if (prog >= 1.0f) {
                this.listener.onPointerChanged(-1.0f, -1.0f, prog);
            }
            return;
        }

        if ((this.pointerPosition == x && this.pointerCross == y && this.pointerProgress == prog)) {
            return;
        }

        this.pointerPosition = x;
        this.pointerCross = y;
        this.pointerProgress = prog;

        this.listener.onPointerChanged(x, y, prog);
    }

    /**
     * Fixed 400 ms for every pager.
     */
    public static int getAnimationDuration(final PageController pager) {
        return 400;
    }

    /**
     * Picks the scroll end from the drag direction and the release position. Example,
     * non-reversed, pageWidth 1000, minPosition 0, dragState 2: target 300 gives movingForward
     * false, so it scrolls 300 to 1000. Target 0 gives offset 0 and finishes at once. dragState 1
     * with switchPosition 0 and target 300 scrolls to 1000 with movingForward true.
     */
    public static void animateTo(final PageController pager, final float target) {
        // No drag direction was chosen, so there is nothing to settle.
        if (pager.dragState == 0) {
            return;
        }
        boolean fling = true;
        if (pager.reverse) {
            if (pager.dragState == 2) {
                pager.movingForward = target >= (float) pager.switchPosition;
                fling = !pager.movingForward;
            } else if (pager.dragState == 1) {
                pager.movingForward = target <= (float) pager.minPosition;
                fling = pager.movingForward;
            }
        } else {
            if (pager.dragState == 2) {
                pager.movingForward = target <= (float) pager.minPosition;
                fling = pager.movingForward;
            } else if (pager.dragState == 1) {
                pager.movingForward = target >= (float) pager.switchPosition;
                fling = !pager.movingForward;
            }
        }
        // The target is truncated to whole pixels.
        final int startPosition = (int) target;
        final int pos1 = ((!fling) ? pager.pageWidth : 0);
        final int pos2 = pos1 - startPosition;
        pager.animateScroll(startPosition, pos2);
    }

    public boolean hasNextPage() {
        // With an empty list this is false, since size - 1 is -1.
        return this.currentIndex < this.pages.size() - 1;
    }

    public boolean isLastPage() {
        // With an empty list this is false too, so an empty pager is neither on its last page nor
        // has a next one.
        return this.currentIndex == this.pages.size() - 1;
    }

    /**
     * Handle touch notifications.
     *
     * @param event Motion event to handle.
     */
    public void onTouchEvent(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.downY = y;
                this.downTime = event.getDownTime();

                // A new press drops the delayed tap task of the previous scroll.
                if (this.pendingTap != null) {
                    this.view.removeCallbacks(this.pendingTap);
                }
                this.pendingTap = null;

                if (this.pendingAction != null) {
                    // A scroll interrupted by a new press still completes its swipe before the new
                    // gesture starts.
                    this.pendingAction.run();
                    this.pendingAction = null;
                }

                if (this.scrollAnimator != null) {
                    this.scrollAnimator.cancel();
                    this.scrollAnimator = null;
                }

                // Touching stops auto-play; release or cancel schedules it again.
                this.autoPlay.cancelAll();

                // Start point for the last-page detail swipe, checked on release.
                this.swipeTracker.startX = x;

                touchHandler.onPress(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                touchHandler.onMove(x, y);
                break;

            case MotionEvent.ACTION_UP:
                // Detect onCLick() event
                final long upTime = event.getEventTime();
                // A click needs movement under touchSlop on both axes and a press shorter than the
                // tap timeout; with touchSlop 0 no release counts as a click.
                if (Math.abs(this.downX - x) < this.touchSlop
                        && Math.abs(this.downY - y) < this.touchSlop
                        && (upTime - this.downTime) < this.tapTimeout) {
                    this.view.performClick();
                }

                // Schedule the next auto slide
                this.autoPlay.scheduleAutoSlide();

                // last page && swipe > threshold to swipe to detail view
                if (this.isLastPage()) {
                    // Example, non-reversed: startX 800 and release at 300 give distance 500,
                    // which beats threshold 200 and opens the detail view. A threshold of 0 or
                    // less disables it.
                    SwipeTracker tracker = this.swipeTracker;
                    float distance = tracker.startX - x;
                    PageController owner = tracker.pager;
                    if (owner.reverse) {
                        float threshold = tracker.swipeThreshold;
                        if (distance < -threshold && threshold > 0.0f) {
                            owner.listener.onSwipeToDetail();
                        }
                    } else {
                        float threshold = tracker.swipeThreshold;
                        if (distance > threshold && threshold > 0.0f) {
                            owner.listener.onSwipeToDetail();
                        }
                    }
                }
                // Handlers get only y here; they use the x they kept from earlier moves.
                touchHandler.onRelease(y);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture gets no click or detail-swipe check, only the settle.
                this.autoPlay.scheduleAutoSlide();
                touchHandler.onRelease(y);
                break;

            default:
                break;
        }
    }

    public void onAnimatorUpdate(final ValueAnimator animation) {
        // Scroll animator values become the pointer x, with y fixed at 0.
        this.updatePointer(Math.abs((Float) animation.getAnimatedValue()), 0.0f);
    }

    // Distance below which a touch is not treated as a drag.
    public void setTouchSlop(final int slopYInDp) {
        // Stored unchanged and compared directly with raw event coordinate differences.
        this.touchSlop = slopYInDp;
    }

    // Starts an animation scroll
    public void animateScroll(final int startPosition, final int offset) {
        // Shorter delay for offsets below the minimum position
        int scrollDuration = PageController.getAnimationDuration(this);
        // Example: with minPosition 0, any backward offset halves 400 ms to 200 ms.
        if (offset < this.minPosition) {
            scrollDuration *= 0.5;
        }

        // Completes the swipe once the scroll ends or is interrupted.
        this.pendingAction = new DispatchTask(this, 7);

        // Cancel a old animation that is still running.
        if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
            // Only a running animator is cancelled here; the reference is then cleared.
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }

        // Nothing to scroll: finish right away.
        if (offset == 0) {
            // A zero offset needs no animator or delayed tap, so the swipe completes
            // synchronously.
            this.pendingTap = null;

            if (this.pendingAction != null) {
                this.pendingAction.run();
                this.pendingAction = null;
            }

            return;
        }

        // Each frame passes the animated x to onAnimatorUpdate through the typed listener.
        this.scrollAnimator =
                ValueAnimator.ofFloat(startPosition, startPosition + offset);

        this.scrollAnimator.addUpdateListener(new TypedUpdateListener(this, 7));
        scrollAnimator.start();

        this.pendingTap = new DelayedTapTask(this);
        // The tap task waits for the scroll duration; the next press removes it.
        this.view.postDelayed(pendingTap, scrollDuration);
    }

    /**
     * Stops the scroll, resets the pointer, then settles the index. A forward next move (dragState
     * 2) advances when a next page exists. A non-forward previous move (dragState 1) also
     * increments, undoing the step moveToPrevious took at the press. Every other case re-announces
     * the current index.
     */
    public void finishSwipe() {
        if (this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
        }

        this.updatePointer(-1.0f, -1.0f);

        // Check if animated scroll is sufficently completed for whether
        // moving to next page is justified
        if ((this.movingForward && this.dragState == 2)
                || (!this.movingForward && this.dragState == 1)) {
            if (this.hasNextPage()) {
                this.currentIndex++;
                if (this.pages.isEmpty()) {
                    this.listener.didSelectPage(0, Collections.emptyList());
                } else {
                    this.listener.didSelectPage(this.currentIndex, this.pages);
                }
            }
            return;
        }

        // An empty page list is always reported as index 0 with an empty list.
        if (this.pages.isEmpty()) {
            this.listener.didSelectPage(0, Collections.emptyList());
        } else {
            this.listener.didSelectPage(this.currentIndex, this.pages);
        }
    }
}
