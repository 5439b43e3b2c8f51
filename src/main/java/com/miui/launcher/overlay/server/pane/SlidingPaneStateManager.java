/*
 * Moves a sliding pane between PaneState values, either at once or through an animation. setState
 * decides whether a request is redundant and cancels any running transition through
 * AnimationConfig.reset. It then either snaps each controller's progress and notifies listeners,
 * or builds an AnimatorSet with createStateAnimation and posts its start to the main thread.
 * AnimationConfig is the shared record of the one current transition; StateTransitionRunnable and
 * the window's configuration handling check its animatorSet to know whether an animation is still
 * live.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class SlidingPaneStateManager {
    public final SlidingPaneWindow window;

    /**
     * Built lazily by getPaneControllers and holds only the window's shift controller.
     */
    public PaneController[] paneControllers;

    public final AnimationConfig animationConfig = new AnimationConfig();

    public PaneState currentState = PaneState.CLOSED;

    public PaneState targetState = PaneState.CLOSED;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ArrayList<StateListener> stateListeners = new ArrayList<>();

    public SlidingPaneStateManager(SlidingPaneWindow window) {
        this.window = window;
    }

    /**
     * Controllers already at the target progress are just reapplied and get no animator. The rest
     * animate from their current progress to the target with the configured duration. An
     * interpolator supplied by the builder takes precedence over the default fast or normal one.
     */
    public final AnimatorSet createStateAnimation(PaneState paneState, FromLanguageClickListener builder) {
        for (PaneController controller : getPaneControllers()) {
            AnimationConfig controllerAnim = animationConfig;
            ShiftPaneController shiftController = (ShiftPaneController) controller;
            float targetProgress = paneState.getProgress();
            if (Float.compare(shiftController.progress, targetProgress) == 0) {
                shiftController.applyProgress();
            } else {
                BaseInterpolator interpolator = controllerAnim.useFastInterpolator ? PaneInterpolators.FAST : PaneInterpolators.NORMAL;
                ObjectAnimator animator = ObjectAnimator.ofFloat(shiftController, ShiftPaneController.PROGRESS,
                        new float[]{shiftController.progress, targetProgress});
                animator.setDuration(controllerAnim.duration);
                animator.setInterpolator((Interpolator) builder.interpolators.get(0, interpolator));
                animator.addListener(new ProgressAnimatorListener(shiftController));
                builder.animators.add(animator);
            }
        }
        // All collected animators run together; the config is registered last as a listener so its
        // onAnimationEnd clears animatorSet once this set finishes.
        AnimatorSet resultAnim = new AnimatorSet();
        resultAnim.playTogether(builder.animators);
        if (!builder.endActions.isEmpty()) {
            resultAnim.addListener(new ExchangeClickListener(builder));
        }
        resultAnim.addListener(new StateAnimationListener(this, paneState));
        AnimationConfig config = animationConfig;
        config.animatorSet = resultAnim;
        config.pendingState = paneState;
        resultAnim.addListener(config);
        return animationConfig.animatorSet;
    }

    public final PaneController[] getPaneControllers() {
        if (paneControllers == null) {
            paneControllers = new PaneController[]{window.shiftController};
        }
        return paneControllers;
    }

    public final void setState(PaneState state, boolean animated) {
        final boolean stateChanged = window.stateManager.currentState != state;
        final boolean targetStateChanged = targetState != state;
        // Nothing to do when the state is already both current and targeted, and either no
        // animation is live or an identical normal-speed animated request is pending; otherwise
        // the running transition is replaced.
        if (!stateChanged && !targetStateChanged) {
            if (animationConfig.animatorSet == null
                    || !animationConfig.useFastInterpolator && animated && animationConfig.pendingState == state) {
                return;
            }
        }
        // Cancels whatever transition is live before starting the new one, so only one animatorSet
        // is current at a time.
        animationConfig.reset();
        if (animated) {
            animationConfig.duration = state.duration;
            AnimatorSet animation = createStateAnimation(state, new FromLanguageClickListener());
            StateTransitionRunnable runnable = new StateTransitionRunnable(animation);
            // Started on a later main-thread turn; if another setState replaces animatorSet first,
            // the runnable sees a mismatch and never starts this set.
            handler.post(runnable);
            return;
        }
        // Immediate path: exit the old state before switching, enter the new one, then snap
        // progress so the views match without animation.
        currentState.onExit();
        this.currentState = state;
        currentState.onEnter(window);
        for (PaneController controller : getPaneControllers()) {
            ShiftPaneController shiftController = (ShiftPaneController) controller;
            shiftController.setProgress(state.getProgress());
            shiftController.applyProgress();
        }
        int size = stateListeners.size();
        // Listeners are called from the last index down to the first.
        while (--size >= 0) {
            stateListeners.get(size).onStateSettled();
        }
        if (state != targetState) {
            targetState = state;
        }
        state.onEntered(window);
    }

    public static final class AnimationConfig extends AnimatorListenerAdapter {
        public long duration;
        public AnimatorSet animatorSet;
        public PendingAnimation.Holder pending;
        public boolean useFastInterpolator;
        public PaneState pendingState;

        /**
         * A pending holder takes precedence: its animation is cancelled and its callback run.
         * Otherwise a live set is given zero duration before cancel. Both references are cleared
         * either way.
         */
        public final void reset() {
            duration = 0;
            useFastInterpolator = false;
            pendingState = null;
            if (pending != null) {
                pending.animation.cancel();
                PendingAnimation.runCallback(pending.callback);
            } else if (animatorSet != null) {
                animatorSet.setDuration(0);
                animatorSet.cancel();
            }
            animatorSet = null;
            pending = null;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            // Clears only if the finished set is still the current one, so a replaced set that
            // ends late does not wipe its successor.
            if (animatorSet == animation) {
                animatorSet = null;
            }
        }
    }

    public final class StateTransitionRunnable implements Runnable {
        public final AnimatorSet animatorSet;

        public StateTransitionRunnable(AnimatorSet animatorSet) {
            this.animatorSet = animatorSet;
        }

        @Override
        public final void run() {
            // Only start if this animation is still the current one
            if (SlidingPaneStateManager.this.animationConfig.animatorSet != animatorSet) {
                return;
            }
            animatorSet.start();
        }
    }

    public interface PaneController {
    }
}
