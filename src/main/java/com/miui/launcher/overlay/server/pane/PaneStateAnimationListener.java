/*
 * Listener that createStateAnimation adds to each state AnimatorSet to carry the StateManager
 * through a transition. On start it switches the applied state and calls onStateStarted on every
 * StateListener. On success it runs the finish callback, applies the stable state and calls
 * onStateSettled. Both callbacks take the config's current targetState and fall back to the state
 * given here only when that is null.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.util.Log;

import com.mi.globalminusscreen.picker.base.DispatchRunnable;

import java.util.ArrayList;

public final class PaneStateAnimationListener extends AnimationSuccessListener {
    /**
     * Applied only when the config's targetState is null, as it is after reset().
     */
    public final PaneState targetState;
    /**
     * May be null; it runs before applyStableState, so it still sees the previous stable state.
     */
    public final DispatchRunnable finishCallback;
    public final StateManager stateManager;

    public PaneStateAnimationListener(StateManager stateManager, PaneState targetState, DispatchRunnable callback) {
        this.stateManager = stateManager;
        this.targetState = targetState;
        finishCallback = callback;
    }

    @Override
    public final void onSuccess() {
        Log.i("LauncherOverlay.SlidingPaneStateManager", "onAnimationSuccess state = " +
                String.valueOf(targetState) + ",mTargetState = "
                + stateManager.transition.targetState
        );

        final PaneState state = this.targetState;
        if (finishCallback != null) {
            finishCallback.run();
        }
        final StateTransitionConfig config = stateManager.transition;
        final PaneState targetState = config.targetState;
        final ArrayList<StateListener> listeners = stateManager.listeners;
        // The config is shared, and a later createStateAnimation overwrites its targetState, so
        // the newest target is settled.
        if (targetState !=null) {
            stateManager.applyStableState(targetState);
            // Walking from last to first keeps the remaining indices valid if a listener removes
            // itself during its callback.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                StateListener l = listeners.get(i);
                PaneState targetState1 = config.targetState;
                l.onStateSettled();
            }
        }else {
            stateManager.applyStableState(state);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onStateSettled();
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        Log.i("LauncherOverlay.SlidingPaneStateManager", "mCurrentStableState = " + stateManager.stableState);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        Log.i("LauncherOverlay.SlidingPaneStateManager", "onAnimationStart state = " +
                String.valueOf(targetState) + ",mTargetState = "
                + stateManager.transition.targetState);

        final StateTransitionConfig config = stateManager.transition;
        final PaneState state = this.targetState;
        PaneState targetState = config.targetState;
        final ArrayList<StateListener>listeners = stateManager.listeners;
        // switchState disables the previous state and enables the new one, so an opening pane
        // becomes visible and touchable as the animation begins.
        if (targetState != null) {
            stateManager.switchState(targetState);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                StateListener l = listeners.get(i);
                PaneState targetState1 = config.targetState;
                l.onStateStarted();
            }
        } else {
            stateManager.switchState(state);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onStateStarted();
            }
        }
    }
}
