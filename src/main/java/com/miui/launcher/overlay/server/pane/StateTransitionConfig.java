/*
 * Mutable record of the current transition, shared through StateManager, that also listens to each
 * state AnimatorSet and nulls animatorSet when it ends. reset() clears the target and flags and
 * stops the previous animation: a ProgressAnimator is cancelled and its target released; otherwise
 * a plain AnimatorSet is cut to zero duration and cancelled.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public final class StateTransitionConfig extends AnimatorListenerAdapter {
    public long duration;
    public boolean userControlled;
    public PaneState targetState;
    public ProgressAnimator animation;
    public AnimatorSet animatorSet;
    public boolean instant;

    public final void reset() {
        duration = 0;
        userControlled = false;
        targetState = null;
        instant = false;

        // The ProgressAnimator object stays set for reuse; only its pending callback is dropped.
        if (animation != null) {
            animation.pendingCallback = null;
            animation.runningAnimator.cancel();
            StateAnimator.release(animation.target);
        } else if (animatorSet != null) {
            animatorSet.setDuration(0);
            animatorSet.cancel();
        }
        animatorSet = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animatorSet = null;
    }

}
