/*
 * Turns a pane drag into a user-controlled StateManager transition. The PaneSwipeDetector reports
 * the drag start and direction. resolveNextState picks the destination from the sign of the shift
 * range. onDragStart resets the shared config, builds the state animation sized by twice the range
 * and keeps the new ProgressAnimator. ResetStateRunnable later clears that reference and the
 * detector state.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.AnimatorSet;
import android.util.Log;
import android.view.Gravity;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;

import miuix.animation.utils.VelocityMonitor;

public class SwipeStateController implements PaneListener {
    public final SlidingWindow host;
    public final PaneSwipeDetector swipeDetector;
    /**
     * Non-null while a drag transition exists; onDragStart uses it to ignore repeated starts.
     */
    public ProgressAnimator transition;
    public float startFraction = 0.5f;
    public float endFraction = 0.5f;
    public float range;
    public float startValue;
    public float progressScale;
    public PaneState pendingState;
    public float progress;
    public boolean active;
    public final VelocityMonitor velocityMonitor;
    public long maxAccuracy;

    /** The applied state when a drag starts (PaneSwipeDetector sets and reads it). */
    public PaneState startState;
    /**
     * When already set, onDragStart starts from it rather than from the applied state.
     */
    public PaneState fromState;
    public PaneState toState;

    public SwipeStateController(SlidingWindow host) {
        this.host = host;
        SwipeDetector.AxisStrategy direction = Gravity.isHorizontal(host.gravity) ?
                PaneSwipeDetector.VERTICAL : PaneSwipeDetector.HORIZONTAL;
        this.swipeDetector = new PaneSwipeDetector(host,this,direction);
        this.startFraction = 0.5f;
        this.endFraction = 0.5f;

        velocityMonitor = new VelocityMonitor();
    }

    /**
     * With a positive range a positive drag opens a closed or drag-closed pane and a negative drag
     * closes an open one; a zero or negative range mirrors this. Any other case keeps fromState,
     * e.g. range 1080, open and positive stays open.
     */
    public final PaneState resolveNextState(PaneState fromState, boolean positive) {
        if (host.paneController.shiftRange > 0) {
            if ((fromState == PaneState.closeState || fromState == PaneState.dragCloseState) && positive) {
                return PaneState.openState;
            } else if (fromState == PaneState.openState && !positive) {
                return PaneState.closeState;
            }else{
                return fromState;
            }
        }else {
            if ((fromState == PaneState.closeState || fromState == PaneState.dragCloseState) && !positive) {
                return PaneState.openState;
            } else if (fromState == PaneState.openState && positive) {
                return PaneState.closeState;
            }else{
                return fromState;
            }
        }
    }


    /** Called by this controller's PaneSwipeDetector when a drag starts. */
    public final void onDragStart(boolean start) {
        PaneState newFromState = fromState == null ? host.stateController.appliedState : fromState;
        Log.i("Launcher.SlidingPaneState","newFromState = "+newFromState+",mFromState == null : "+(fromState==null));
        Log.i("Launcher.SlidingPaneState","getState = "+host.stateController.appliedState+",mFromState : "+fromState);
        PaneState newToState = resolveNextState(newFromState, start);

        Log.i("Launcher.SlidingPaneState","newToState = "+newToState+",isDragTowardPositive = "+start);
        // While a transition exists, a start that gives the same from/to pair or no state change
        // is ignored.
        if (transition != null &&
                ((newFromState == fromState && newToState == toState)
                        || newFromState == newToState)) {
            return;
        }

        fromState = newFromState;
        toState = newToState;

        startValue = toState instanceof OpenState ? 0.0F : 1.0F;

        range = host.paneController.shiftRange;

        // Example: range -1080 gives maxAccuracy 2160, also used as the animation duration.
        maxAccuracy = Math.abs((long)(2 * range));
        Log.d("Launcher.SlidingPaneState", "init mRange = " + range + ",mMaxAccuracy = " + maxAccuracy);

        StateManager tner = host.stateController;
        PaneState newState = toState;
        long duration = maxAccuracy;
        ToggleStateManager builder = new ToggleStateManager(4);
        StateTransitionConfig config = tner.transition;
        // Cancels any automatic transition and marks the config user-controlled, which blocks
        // goToState's same-target shortcut.
        config.reset();
        config.userControlled = true;
        config.duration = duration;
        AnimatorSet animation = tner.createStateAnimation(newState, builder, null);
        ProgressAnimationListener pendingCallback = (ProgressAnimationListener) builder.delegate;

        // A new ProgressAnimator replaces any reused one for this drag and receives the
        // controller's listener.
        config.animation = new ProgressAnimator(animation, duration);
        config.animation.listeners.add(pendingCallback);


        transition = config.animation;
        // Converts translation into progress: from DragCloseState (0) to OpenState (1) with range
        // 1080, scale is -1080 and progressScale is about -0.000926.
        float nextProgress = fromState.getProgress() * -range;
        final float scale = toState.getProgress() * -range - nextProgress;
        progressScale = 1 / scale;

        StateAnimator.attach(transition.target);
    }
}
