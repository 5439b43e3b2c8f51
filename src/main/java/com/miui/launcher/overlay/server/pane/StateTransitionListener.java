/*
 * Ties a state change of SlidingPaneStateManager to an animation. On start, the manager's target
 * becomes the new state, the state is applied to the window, and listeners hear onStateStarted. On
 * an end without a cancel, it becomes the current state, exitState runs, and listeners hear
 * onStateSettled. On a cancel, the target falls back to the current state.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;

import java.util.ArrayList;

public final class StateTransitionListener extends AnimationSuccessListener {

    public final SlidingPaneStateManager manager;
    public final PaneState targetState;

    public StateTransitionListener(SlidingPaneStateManager manager, PaneState targetState) {
        this.manager = manager;
        this.targetState = targetState;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        SlidingPaneStateManager mgrSelf = manager;
        mgrSelf.targetState = targetState;
        targetState.applyTo(mgrSelf.window);

        // Notify
        ArrayList list = mgrSelf.stateListeners;
        // Listeners are notified from the end of the list to its start.
        for (int i = list.size() - 1; i >= 0; --i) {
            Object object = list.get(i);
            ((StateListener) object).onStateStarted();
        }
    }

    @Override
    public final void onSuccess() {
        SlidingPaneStateManager mgrSelf = manager;
        if (targetState != mgrSelf.currentState) {
            mgrSelf.currentState = targetState;
        }
        targetState.exitState(mgrSelf.window);

        // Notify
        ArrayList list = mgrSelf.stateListeners;
        for (int i = list.size() - 1; i >= 0; --i) {
            Object object = list.get(i);
            ((StateListener) object).onStateSettled();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        SlidingPaneStateManager mgrSelf = manager;
        // The super call first marks the listener cancelled, so the later end callback skips
        // onSuccess and currentState stays unchanged.
        mgrSelf.targetState = mgrSelf.currentState;
    }
}
