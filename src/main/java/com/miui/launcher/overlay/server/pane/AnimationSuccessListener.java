/*
 * Calls onSuccess when an animation ends unless onAnimationCancel came first; this class only ever
 * sets the cancelled flag, so a subclass that reuses a listener must clear it itself.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

abstract class AnimationSuccessListener extends AnimatorListenerAdapter {
    public boolean cancelled = false;

    public AnimationSuccessListener() {
    }

    /**
     * Gets called when the animation is finished successfully
     */
    public abstract void onSuccess();

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            onSuccess();
        }
    }
}
