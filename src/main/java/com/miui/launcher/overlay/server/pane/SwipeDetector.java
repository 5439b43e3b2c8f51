/*
 * Turns raw touch events into drag callbacks along one axis chosen by an AxisStrategy.
 * onTouchEvent follows one active pointer, measures its signed offset from the down point, and
 * keeps a smoothed velocity. scrollState moves from IDLE to DRAGGING once the offset passes touch
 * slop in an allowed direction. While dragging, each new displacement goes to Listener.onDrag; on
 * UP or CANCEL the state moves to SETTLING and the velocity goes to onSettled. setScrollState is
 * where state changes fire onDragStart and onSettled.
 */
package com.miui.launcher.overlay.server.pane;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public final class SwipeDetector {

    private static final float ONE_FRAME_MILLIS = 15.915494f;

    public static final AxisStrategy horizontalAxis = new AxisStrategy() {
        @Override
        public final float getDistance(MotionEvent motionEvent, int pointerIndex, PointF point) {
            return Math.abs(motionEvent.getX(pointerIndex) - point.x);
        }

        @Override
        public final float getSignedOffset(MotionEvent motionEvent, int pointerIndex, PointF point) {
            return motionEvent.getY(pointerIndex) - point.y;
        }
    };

    public static final AxisStrategy verticalAxis = new AxisStrategy() {
        @Override
        public final float getDistance(MotionEvent motionEvent, int pointerIndex, PointF point) {
            return Math.abs(motionEvent.getY(pointerIndex) - point.y);
        }

        @Override
        public final float getSignedOffset(MotionEvent motionEvent, int pointerIndex, PointF point) {
            return motionEvent.getX(pointerIndex) - point.x;
        }
    };

    public final float touchSlop;
    /**
     * Bit 2 allows drags with a positive offset and bit 1 drags with a negative offset; with 0, no
     * drag ever starts.
     */
    public int swipeDirections;
    public AxisStrategy axis;
    public long lastEventTime;
    public float velocity;
    public float totalDelta;
    public float lastDelta;
    /**
     * When set, a new touch during settling resumes dragging at once and without a slop offset.
     */
    public boolean settleOnDrag;
    /**
     * Subtracted from totalDelta before onDrag, so a drag begins near zero rather than at the slop
     * distance.
     */
    public float dragOffset;
    public int activePointerId = -1;
    public ScrollState scrollState = ScrollState.IDLE;
    public final Listener listener;
    public final PointF downPoint = new PointF();
    public final PointF currentPoint = new PointF();

    /**
     * Faster swipes and a shorter remaining ratio give shorter durations, with a floor of 100 ms.
     * Example: velocity 4 and ratio 0.5 give 1200 / 2 * 0.5 = 300 ms. Velocity 1 and ratio 0.1
     * give 1200 / 2 * 0.2 = 120 ms, since half-speeds below 2 and ratios below 0.2 are raised to
     * those minimums.
     */
    public static long computeSettleDuration(float velocity, float remainingRatio) {
        return (long) Math.max(100.0f, 1200.0f / Math
                .max(2.0f, Math.abs(velocity * 0.5f)) * Math
                .max(0.2f, remainingRatio));
    }

    public SwipeDetector(@NonNull Context context,
                  @NonNull Listener scrollListener, @NonNull AxisStrategy axisStrategy) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        listener = scrollListener;
        axis = axisStrategy;
    }

    public final void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // 0
                activePointerId = ev.getPointerId(0);
                downPoint.set(ev.getX(), ev.getY());
                currentPoint.set(downPoint);
                lastDelta = 0.0f;
                totalDelta = 0.0f;
                velocity = 0.0f;
                // A touch during settling with settleOnDrag switches to DRAGGING immediately,
                // before any move arrives.
                if (scrollState == ScrollState.SETTLING && settleOnDrag) {
                    setScrollState(ScrollState.DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE: // 2
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return;
                }
                // totalDelta is measured from the down point for dragging; frameDelta is measured
                // from the previous point for velocity.
                totalDelta = axis.getSignedOffset(ev, pointerIndex, downPoint);
                float frameDelta = axis.getSignedOffset(ev, pointerIndex, currentPoint);
                long previousFrameTime = ev.getEventTime();
                long deltaFrames = previousFrameTime - lastEventTime;
                lastEventTime = previousFrameTime;
                long deltaTime = deltaFrames;
                // Velocity is in pixels per millisecond, and a zero or negative time step yields
                // 0. lastEventTime is not reset on DOWN, so the first move measures time from the
                // previous gesture's last move.
                float instantVelocity = deltaTime > 0 ? frameDelta / (float) deltaTime : 0.0f;
                if (Math.abs(velocity) < 0.001f) {
                    velocity = instantVelocity;
                } else {
                    // Blends the new sample with the old one by elapsed time: at 16 ms the factor
                    // is 16 / 31.9, about 0.5, and longer gaps weight the new sample more.
                    float timeFactor = ((float) deltaTime) / (ONE_FRAME_MILLIS + ((float) deltaTime));
                    velocity = (instantVelocity * timeFactor) + (velocity * (1.0f - timeFactor));
                }
                if (scrollState != ScrollState.DRAGGING) {
                    // A drag starts only when the offset along the axis is at least both touch
                    // slop and the cross-axis distance, and points in an allowed direction.
                    // Example: slop 8, cross distance 3 and totalDelta 10 with bit 2 set start a
                    // drag, and onDrag then receives 10 - 8 = 2.
                    boolean dragDistanceExceeded = !(Math.max(axis.getDistance(ev, pointerIndex, downPoint), touchSlop) > Math.abs(totalDelta))
                            && (((swipeDirections & 2) > 0 && totalDelta > 0.0f) || ((swipeDirections & 1) > 0 && totalDelta < 0.0f));
                    if (dragDistanceExceeded) {
                        setScrollState(ScrollState.DRAGGING);
                    }
                }
                // Only changed offsets are reported.
                if (scrollState == ScrollState.DRAGGING && totalDelta != lastDelta) {
                    lastDelta = totalDelta;
                    listener.onDrag(totalDelta - dragOffset);
                }
                currentPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
                break;
            case MotionEvent.ACTION_CANCEL: // 3
            case MotionEvent.ACTION_UP: // 1
                if (scrollState == ScrollState.DRAGGING) {
                    setScrollState(ScrollState.SETTLING);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 6
                int removedIndex = ev.getActionIndex();
                // When the tracked pointer lifts, tracking moves to another pointer and downPoint
                // is shifted by the same travel, so totalDelta continues without a jump. Example:
                // down 100, current 150 and a new pointer at 300 give a new down point of 250.
                if (ev.getPointerId(removedIndex) == activePointerId) {
                    int fromIndex = removedIndex == 0 ? 1 : 0;
                    downPoint.set(ev.getX(fromIndex) - (currentPoint.x - downPoint.x), ev.getY(fromIndex) - (currentPoint.y - downPoint.y));
                    currentPoint.set(ev.getX(fromIndex), ev.getY(fromIndex));
                    activePointerId = ev.getPointerId(fromIndex);
                    break;
                }
                break;
        }
    }

    public final void setScrollState(ScrollState state) {
        if (state == ScrollState.DRAGGING) {
            // Catching a settle with settleOnDrag keeps the offset at 0 so the pane does not jump;
            // otherwise the offset is the slop in the direction of travel.
            if (scrollState == ScrollState.SETTLING && settleOnDrag) {
                dragOffset = 0.0f;
            } else {
                dragOffset = totalDelta > 0.0f ? touchSlop : -touchSlop;
            }
            // onDragStart fires when entering DRAGGING from IDLE or SETTLING, but not when already
            // dragging.
            if (scrollState == ScrollState.IDLE) {
                listener.onDragStart();
            } else if (scrollState == ScrollState.SETTLING) {
                listener.onDragStart();
            }
        }
        if (state == ScrollState.SETTLING) {
            // fling is true when the speed exceeds 1 pixel per millisecond in either direction.
            listener.onSettled(velocity, Math.abs(velocity) > 1.0f);
        }
        scrollState = state;
    }

    /**
     * An internal list of scrolling states.
     */
    public enum ScrollState {
        IDLE,
        DRAGGING,
        SETTLING
    }

    public abstract static class AxisStrategy {
        public abstract float getDistance(MotionEvent motionEvent, int pointerIndex, PointF point);

        public abstract float getSignedOffset(MotionEvent motionEvent, int pointerIndex, PointF point);
    }

    public interface Listener {
        void onSettled(float velocity, boolean fling);

        void onDrag(float displacement);

        void onDragStart();
    }
}
