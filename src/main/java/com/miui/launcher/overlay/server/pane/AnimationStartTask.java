/*
 * Runnable that StateManager.goToState posts to the main thread to start a prepared state
 * animation. It acts only if the shared StateTransitionConfig still holds the same AnimatorSet. If
 * so, it drives the config's ProgressAnimator toward its target AnimState, calls onStart on each
 * listener and attaches the animator's target.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.AnimatorSet;


import miuix.animation.base.AnimConfig;
import miuix.animation.utils.EaseManager;

public final class AnimationStartTask implements Runnable {
    public final AnimatorSet animatorSet;
    public final StateManager stateManager;
    public AnimationStartTask(StateManager stateManager, AnimatorSet animatorSet) {
        this.stateManager = stateManager;
        this.animatorSet = animatorSet;
    }


    @Override
    public final void run() {
        // Compares references: a newer transition, reset() or onAnimationEnd all replace or null
        // this field, and any of them makes the posted task do nothing.
        if (stateManager.transition.animatorSet != animatorSet) {
            return;
        }
        ProgressAnimator animator = stateManager.transition.animation;
        AnimConfig[] configs = new AnimConfig[1];
        AnimConfig config = new AnimConfig();
        configs[0] = config;
        config.setEase(EaseManager.getStyle(-2, new float[]{0.95F, 0.35F}));
        // The animator is also registered as a listener on the config, so the animation's updates
        // reach it.
        config.addListeners(animator);
        config.enableStartImmediately(true);
        animator.getStateStyle().to(animator.animState, configs);
        for (AnimationListener listener : animator.listeners) {
            if (listener != null) {
                listener.onStart();
            }
        }
        StateAnimator.attach(animator.target);
    }
}
