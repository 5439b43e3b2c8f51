/*
 * Turns raw touch events into drag and settle steps for a sliding pane. handleTouchEvent follows
 * one active pointer and measures its signed displacement from downPoint along the axis strategy.
 * It smooths a velocity and switches to DRAGGING once the movement passes the slop in an allowed
 * direction; each drag step then animates the shared transition progress through Folme.
 * setScrollState moves between IDLE, DRAGGING and SETTLING. Entering DRAGGING records the start
 * state and progress on slidingState, and entering SETTLING picks a target state by fling or
 * threshold and animates progress to 0 or 1. Most gesture state lives on the shared
 * SwipeStateController.
 */
package com.miui.launcher.overlay.server.pane;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;


import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.utils.EaseManager;
import miuix.animation.utils.VelocityMonitor;

import app.animation.MultiStateTransitionListener;

public final class PaneSwipeDetector{

    /**
     * Shared strategies: VERTICAL uses mode 0 and HORIZONTAL uses mode 1.
     */
    public static final AxisMeasure VERTICAL = new AxisMeasure(0);
    public static final AxisMeasure HORIZONTAL = new AxisMeasure(1);

    /**
     * Holds the velocity monitor, transition, states and progress values that this detector reads
     * and writes during a gesture.
     */
    public final SwipeStateController slidingState;
    public final SwipeDetector.AxisStrategy axis;
    /**
     * Scaled touch slop in pixels. It is also the size of startOffset, so the slop distance
     * already travelled is not counted as progress.
     */
    public final float touchSlop;

    /**
     * Signed offset of the active pointer from downPoint along the axis, refreshed on every move
     * of that pointer.
     */
    public float displacement;
    /**
     * Filtered velocity in pixels per millisecond, since event times are in milliseconds; on
     * settle, its magnitude and sign choose a fling target.
     */
    public float velocity;
    public long lastEventTime;

    /**
     * Displacement at which the drag began: plus or minus touchSlop, or 0 when catching a settle.
     * It is subtracted before displacement is scaled into progress.
     */
    public float startOffset;
    public float lastDisplacement;
    /**
     * Bit mask of allowed drag directions: bit 2 allows positive displacement and bit 1 negative.
     * The settle threshold also tests for the exact value 2.
     */
    public int direction;
    public boolean canDragFromSettling;

    public SwipeDetector.ScrollState scrollState;
    /**
     * -1 means no pointer is tracked, so moves are ignored until a DOWN arrives.
     */
    public int activePointerId = -1;
    public final PointF downPoint = new PointF();
    /**
     * Last position of the active pointer, used for the per-event step and the velocity sample.
     */
    public final PointF previousPoint = new PointF();


    public PaneSwipeDetector(SlidingWindow slidingWindow,
                             SwipeStateController slidingState,
                             SwipeDetector.AxisStrategy axis) {
        this.scrollState = SwipeDetector.ScrollState.IDLE;
        // Slop comes from the window's ViewConfiguration, so it scales with display density.
        touchSlop = ViewConfiguration.get(slidingWindow).getScaledTouchSlop();
        this.slidingState = slidingState;
        this.axis = axis;
    }

    /**
     * Feeds one MotionEvent into the detector. DOWN, POINTER_UP, MOVE of the tracked pointer, UP
     * and CANCEL are handled; every other action is ignored.
     */
    public void handleTouchEvent(MotionEvent event) {
        int pointerIndex;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = event.getPointerId(0);
            downPoint.set(event.getX(), event.getY());
            previousPoint.set(downPoint);
            // Per-gesture measures are reset here; lastEventTime is not, so it still holds the
            // previous gesture's last move time.
            displacement = 0;
            lastDisplacement = 0.0f;
            velocity = 0.0f;
            // A touch during a settle becomes a drag at once only when canDragFromSettling is set;
            // setScrollState then uses startOffset 0 so the pane is caught where it is.
            if (scrollState == SwipeDetector.ScrollState.SETTLING && canDragFromSettling) {
                setScrollState(SwipeDetector.ScrollState.DRAGGING);
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            int ptr = event.getActionIndex();
            // Only lifting the tracked pointer matters; other pointers going up change nothing.
            if (event.getPointerId(ptr) == activePointerId) {
                int newPointerIndex;
                // Hand tracking over to the other of the first two pointers.
                if (ptr == 0) {
                    newPointerIndex = 1;
                } else {
                    newPointerIndex = 0;
                }
                // Adjust the drag start position so that when a user switches the pointers,
                // there is not a huge jump.
                downPoint.set(event.getX(newPointerIndex) - (previousPoint.x - downPoint.x),
                        event.getY(newPointerIndex) - (previousPoint.y - downPoint.y));
                // previousPoint moves to the new pointer so the next step measures that pointer's
                // own motion.
                previousPoint.set(event.getX(newPointerIndex), event.getY(newPointerIndex));
                activePointerId = event.getPointerId(newPointerIndex);
            }
        } else if (action == MotionEvent.ACTION_MOVE &&
                (pointerIndex = event.findPointerIndex(activePointerId)) != -1) {
            // Move
            displacement = axis.getSignedOffset(event, pointerIndex, downPoint);
            // dx is the displacement beyond the drag start. A negative dx is shifted by range
            // before reaching the velocity monitor; for example, dx -40 with range 1000 feeds 960.
            float dx = displacement - startOffset;
            if (dx >= 0) {
                slidingState.velocityMonitor.update(dx);
            } else {
                slidingState.velocityMonitor.update(dx + slidingState.range);
            }
            // Step since the last event, divided by the elapsed milliseconds to get a raw
            // velocity, or 0 when two events share a timestamp.
            float move = axis.getSignedOffset(event, pointerIndex, previousPoint);
            long eventTime = event.getEventTime();
            long lastTime = lastEventTime;
            lastEventTime = eventTime;
            float dt = eventTime - lastTime;
            float vel = (dt > 0) ? (move / dt) : 0;
            // Low-pass filter
            if (Math.abs(velocity) < 0.001f) {
                // A velocity below 0.001 counts as unset and is replaced by the raw sample, so the
                // filter does not ramp up from zero.
                velocity = vel;
            } else {
                // The weight grows with the time gap. At dt 16 ms alpha is about 0.5, so the new
                // sample and the old velocity weigh equally; longer gaps favour the new sample.
                float alpha = dt / (dt + 15.915494f);
                velocity = (vel * alpha) + (velocity * (1.0f - alpha));
            }
            // The slop test passes only when the absolute displacement is at least both touchSlop
            // and the cross-axis distance. With slop 8 and displacement 20, a cross distance of 5
            // passes but 25 does not.
            if (scrollState != SwipeDetector.ScrollState.DRAGGING
                    && !(Math.max(axis.getDistance(event, pointerIndex, downPoint), touchSlop) > Math.abs(displacement))) {
                // A drag starts only in an allowed direction; otherwise the state stays as it is
                // and later moves test again.
                if (((direction & 2) > 0 && displacement > 0) ||
                        (direction & 1) > 0 && displacement < 0) {
                    setScrollState(SwipeDetector.ScrollState.DRAGGING);
                }
            }
            // Work is done only when displacement has changed. Progress is startValue plus
            // (displacement - startOffset) times the absolute progressScale.
            if (scrollState == SwipeDetector.ScrollState.DRAGGING &&
                    displacement != lastDisplacement) {
                lastDisplacement = displacement;
                float progress = (displacement - startOffset - 0f);
                float progressFactor = Math.abs(slidingState.progressScale);
                float progressValue = progress * progressFactor;
                Log.d("Launcher.SlidingPaneState", "deltaProgress = " + progressValue + ", " +
                        "mStartProgress = " + slidingState.startValue);

                AnimState state = new AnimState("drag");
                // For example, startValue 0.2, displacement 108, startOffset 8 and progressScale
                // 0.004 give 0.2 + 0.4 = 0.6.
                float progressTemp = slidingState.startValue + progressValue;
                // Damp the overshoot beyond 1
                if (progressTemp > 1f) {
                    // The overshoot x is capped at 1 and passed through x³/3 - x² + x, which
                    // reaches 1/3 at x = 1. Scaled by 0.3, progress never exceeds 1.1. For
                    // example, 1.5 gives x 0.5, a curve value of 0.2917 and a result of about
                    // 1.0875.
                    float overshoot = Math.min((progressTemp - 1f) / (float) 1, 1f);
                    float squared = overshoot * overshoot;
                    progressTemp = (squared * overshoot / 3f - squared + overshoot) * (float) 1 * 0.3f + 1f;
                }
                float progress1;
                // Below 0 there is no damping; progress is simply clamped.
                progress1 = progressTemp < 0f ? 0f : progressTemp;
                state.add(slidingState.transition.progressProperty, progress1);
                // Each drag step animates the shared "folme_anim" value toward the new progress
                // with an immediate start, rather than setting it outright. A
                // MultiStateTransitionListener on slidingState is attached to that animation.
                Folme.useValue("folme_anim")
                        .to(state,
                                new AnimConfig()
                                        .enableStartImmediately(true)
                                        .setEase(EaseManager.getStyle(-2,
                                                0.86f, 0.15f))
                                        .addListeners(new MultiStateTransitionListener(
                                                slidingState, 3)));
                Log.d("Launcher.SlidingPaneState", "onDrag displacement = " + progress +
                        ", velocity = " + velocity + ", progress = " + progress1
                );
            }
            // Updated last, so the step above was measured from the prior event.
            previousPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Up or cancel turns a drag into a settle; from IDLE or SETTLING the state is
            // unchanged. The velocity monitor is cleared either way, so the next gesture starts
            // empty.
            if (scrollState == SwipeDetector.ScrollState.DRAGGING) {
                setScrollState(SwipeDetector.ScrollState.SETTLING);
            }
            VelocityMonitor velocityRef = slidingState.velocityMonitor;
            if (velocityRef != null) {
                velocityRef.clear();
            }
        }
    }

    /**
     * Runs the entry work for DRAGGING or SETTLING, then stores newState last, so the checks below
     * still see the previous scrollState. IDLE, or DRAGGING while already dragging, only stores
     * the state.
     */
    public void setScrollState(SwipeDetector.ScrollState newState) {
        // Progress counts from 0 when catching a settle, and otherwise from plus or minus
        // touchSlop matching the sign of displacement.
        if (newState == SwipeDetector.ScrollState.DRAGGING) {
            if (scrollState == SwipeDetector.ScrollState.SETTLING && canDragFromSettling) {
                startOffset = 0;
            } else if (displacement > 0.0f) {
                startOffset = touchSlop;
            } else {
                startOffset = -touchSlop;
            }
            // The IDLE and SETTLING branches do the same work: record the applied state as
            // startState and prepare the transition.
            if (scrollState == SwipeDetector.ScrollState.IDLE) {
                SlidingWindow window = slidingState.host;
                slidingState.startState = window.stateController.appliedState;
                Log.d("Launcher.SlidingPaneState", "mStartState = " + slidingState.startState);
                ProgressAnimator transition = slidingState.transition;
                // With no transition, onDragStart is called with whether startOffset is negative.
                // Otherwise the running animation on its target is released, and the current
                // progress becomes startValue, so the drag continues from where the pane is.
                if (transition == null) {
                    slidingState.fromState = slidingState.startState;
                    slidingState.toState = null;
                    slidingState.onDragStart(slidingState.swipeDetector.startOffset < 0f);
                } else {
                    StateAnimator.release(transition.target);
                    slidingState.startValue = slidingState.progress;
                    Log.d("Launcher.SlidingPaneState", "mStartProgress = " + slidingState.startValue);
                }
                // The Folme value is set, not animated, to startValue, so the first drag step
                // animates from the pane's current progress.
                AnimState startAnimState = new AnimState("start");
                startAnimState.add(slidingState.transition.progressProperty, slidingState.startValue);
                Folme.useValue("folme_anim").setTo(startAnimState);
                if (slidingState.fromState != PaneState.closeState) {
                    DragCloseState dragCloseState = PaneState.dragCloseState;
                }
                PaneState startState = slidingState.startState;
                if (startState != null) {
                    Log.d("LauncherOverlay.SlidingWindow", "onDragStart open = " + (startState instanceof OpenState));
                } else {
                    Log.e("Launcher.SlidingPaneState", "onDragStart mStartState = null!");
                }
                // paneController learns that a progress animation is starting.
                window.paneController.onProgressAnimationStart();
            } else if (scrollState == SwipeDetector.ScrollState.SETTLING) {
                SlidingWindow window = slidingState.host;
                slidingState.startState = window.stateController.appliedState;
                Log.d("Launcher.SlidingPaneState", "mStartState = " + slidingState.startState);
                ProgressAnimator transition = slidingState.transition;
                if (transition == null) {
                    slidingState.fromState = slidingState.startState;
                    slidingState.toState = null;
                    slidingState.onDragStart(slidingState.swipeDetector.startOffset < 0f);
                } else {
                    StateAnimator.release(transition.target);
                    slidingState.startValue = slidingState.progress;
                    Log.d("Launcher.SlidingPaneState", "mStartProgress = " + slidingState.startValue);
                }
                AnimState startAnimState = new AnimState("start");
                startAnimState.add(slidingState.transition.progressProperty, slidingState.startValue);
                Folme.useValue("folme_anim").setTo(startAnimState);
                if (slidingState.fromState != PaneState.closeState) {
                    DragCloseState dragCloseState = PaneState.dragCloseState;
                }
                PaneState startState = slidingState.startState;
                if (startState != null) {
                    Log.d("LauncherOverlay.SlidingWindow", "onDragStart open = " + (startState instanceof OpenState));
                } else {
                    Log.e("Launcher.SlidingPaneState", "onDragStart mStartState = null!");
                }
                window.paneController.onProgressAnimationStart();
            }
        }
        if (newState == SwipeDetector.ScrollState.SETTLING) {
            // A fling is a filtered velocity above 1 pixel per millisecond in magnitude.
            float fVelocity = velocity;
            boolean isFling = Math.abs(fVelocity) > 1f;
            Log.d("Launcher.SlidingPaneState", "fling " + isFling + ",isBlocked = false");
            SlidingWindow window = slidingState.host;
            PaneState targetState = slidingState.toState;
            ProgressAnimator currentTransition = slidingState.transition;
            PaneSwipeDetector detector = slidingState.swipeDetector;
            // Settling without a prior drag start still calls onDragStart, so a transition may
            // exist before the target is chosen.
            if (currentTransition == null) {
                slidingState.onDragStart(detector.startOffset < 0f);
            }
            if (slidingState.transition != null) {
                float startProgress = slidingState.progress;
                // A fling goes to toState when its sign matches progressScale, and back to
                // fromState otherwise.
                if (isFling) {
                    boolean sameDirection = Float.compare(Math.signum(fVelocity),
                            Math.signum(slidingState.progressScale)) == 0;
                    if (sameDirection) {
                        targetState = slidingState.toState;
                    } else {
                        targetState = slidingState.fromState;
                    }
                    Log.d("Launcher.SlidingPaneState", "compare " + sameDirection + ".velocity = " + fVelocity
                            + ",mProgressMultiplier = " + slidingState.progressScale);
                } else {
                    // Without a fling, endFraction is reset to 0.5 each time. Direction 2 uses it
                    // as the threshold; any other direction uses startFraction.
                    slidingState.endFraction = 0.5f;
                    Log.d("Launcher.SlidingPaneState", "direction " + detector.direction);
                    float threshold;
                    if (detector.direction == 2) {
                        threshold = slidingState.endFraction;
                    } else {
                        threshold = slidingState.startFraction;
                    }
                    // Toward a CloseState the pane closes when progress is below the threshold;
                    // toward an OpenState it opens when progress is above it. For example, 0.7
                    // against 0.5 opens.
                    if (slidingState.toState instanceof CloseState) {
                        targetState = startProgress < threshold ? slidingState.toState : slidingState.fromState;
                    }
                    if (slidingState.toState instanceof OpenState) {
                        targetState = startProgress > threshold ? slidingState.toState : slidingState.fromState;
                    }
                }
                Log.d("Launcher.SlidingPaneState", "mToState " + slidingState.toState + ", mFromState = "
                        + slidingState.fromState + ",targetState = " + targetState);
                boolean open = targetState instanceof OpenState;
                Log.d("LauncherOverlay.SlidingWindow", "onDragEnd open = " + open);
                float endProgress;
                // Reaching toState animates progress to 1. Going back reverses the animator target
                // and animates to 0. startProgress is only clamped here for the log below.
                if (targetState == slidingState.toState) {
                    if (startProgress >= 1f) {
                        startProgress = 1f;
                    }
                    Log.d("Launcher.SlidingPaneState", "targetState == mToState getProgressFraction = "
                            + slidingState.transition.progressFraction);
                    endProgress = 1f;
                } else {
                    StateAnimator.notifyReverse(slidingState.transition.target);
                    if (startProgress <= 0f) {
                        endProgress = 0f;
                        startProgress = 0f;
                    } else {
                        endProgress = 0f;
                    }
                }
                // The kind of target then decides: any CloseState ends at 0 and any OpenState ends
                // at 1, whichever way the transition ran.
                if (targetState instanceof CloseState) {
                    endProgress = 0f;
                } else if (open) {
                    endProgress = 1f;
                }
                StateManager stateManager = window.stateController;
                if (stateManager != null) {
                    // The target is recorded on the state manager's transition, and a
                    // ResetStateRunnable for it becomes the end callback.
                    stateManager.transition.targetState = targetState;
                }
                ProgressAnimator transition = slidingState.transition;
                transition.endCallback = new ResetStateRunnable(slidingState, targetState);
                SwipeProgressListener settleListener = new SwipeProgressListener(slidingState);
                transition.listeners.add(settleListener);
                Log.d("Launcher.SlidingPaneState", "startProgress = " + startProgress + ",endProgress = "
                        + endProgress + ",velocity = " + fVelocity);
                AnimState endState = new AnimState("end");
                endState.add(slidingState.transition.progressProperty, endProgress);
                ProgressAnimator settleTransition = slidingState.transition;
                // Every listener, including the SwipeProgressListener just added, gets onStart
                // before the animation begins.
                for (AnimationListener listener : settleTransition.listeners) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
                StateAnimator.attach(settleTransition.target);
                FolmeStyle style = settleTransition.getStateStyle();
                // The AnimConfig is built once and cached on the transition, which adds itself as
                // a listener; later settles reuse it.
                if (settleTransition.animConfig == null) {
                    settleTransition.animConfig = new AnimConfig();
                    EaseManager.EaseStyle easeStyle = EaseManager.getStyle(-2, 0.95f, 0.35f);
                    settleTransition.animConfig.setEase(easeStyle);
                    settleTransition.animConfig.enableStartImmediately(true);
                    settleTransition.animConfig.addListeners(settleTransition);
                }
                style.to(endState, settleTransition.animConfig);
            }
        }
        scrollState = newState;
    }
}
