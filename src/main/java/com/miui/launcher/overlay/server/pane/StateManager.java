/*
 * Holds the pane's applied and stable states and runs transitions between them. goToState either
 * builds an AnimatorSet with createStateAnimation and posts an AnimationStartTask to drive a
 * ProgressAnimator toward the state's progress, or, for flag 0, sets each controller's progress
 * directly and settles at once. The shared StateTransitionConfig holds the running animation and
 * its target, and its reset() stops the previous transition before a new one is set up.
 * appliedState changes in switchState when a transition starts; stableState changes in
 * applyStableState when it settles.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;

import java.util.ArrayList;

import miuix.animation.Folme;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ValueProperty;

public final class StateManager {

    public final SlidingWindow host;
    public final StateTransitionConfig transition = new StateTransitionConfig();
    public final ArrayList<StateListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so AnimationStartTask runs on the UI thread wherever goToState is
     * called from.
     */
    public final Handler mainHandler;

    /**
     * Both start at the closed state; during an animation appliedState already holds the target
     * while stableState still holds the old state.
     */
    public PaneState appliedState ;

    public PaneState stableState = appliedState = PaneState.closeState;
    /**
     * Built from host.paneController on first use and then reused; both loops cast each entry to
     * PaneProgressController.
     */
    public PaneController[] controllers;

    public StateManager( SlidingWindow host) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.host = host;
    }


    /**
     * Prepares each controller for state and returns a new AnimatorSet, stored with state as the
     * config's target. A controller already at the state's progress is settled at once; otherwise
     * a ProgressAnimationListener becomes the builder's delegate, which goToState and onDragStart
     * read back. Example: progress 0 toward OpenState gets the listener.
     */
    public final AnimatorSet createStateAnimation(PaneState state, ToggleStateManager builder, DispatchRunnable callback) {
        Log.i("LauncherOverlay.SlidingPaneStateManager","createAnimationToNewWorkspaceInternal state = " + state);

        if (controllers == null) {
            controllers = new PaneController[]{host.paneController};
        }
        final PaneController[] paneControllers = controllers;
        for (PaneController paneController : paneControllers) {
            PaneProgressController controller = (PaneProgressController) paneController;
            // Must be set before any progress arrives, since setProgress checks it on every value.
            controller.alphaMode = transition.instant;
            float nextProgress = state.getProgress();
            final float progress = controller.progress;
            if (Float.compare(progress, nextProgress) == 0) {
                controller.onProgressAnimationEnd();
            }else {
                Log.i("LauncherOverlay.Controller","setStateWithAnimation ------ ");
                builder.delegate = new ProgressAnimationListener(controller);
            }
        }


        AnimatorSet animation = new AnimatorSet();
        animation.playTogether((ArrayList) builder.context);
        if (!((ArrayList) builder.toggleStates).isEmpty()) {
            animation.addListener(new CompletionListener(builder, 0));
        }
        final PaneStateAnimationListener animationListener = new PaneStateAnimationListener(this,state, callback);
        animation.addListener(animationListener);

        // Stored before the config is added as a listener, whose onAnimationEnd nulls it again;
        // AnimationStartTask compares against this reference.
        transition.animatorSet = animation;
        transition.targetState = state;

        animation.addListener(transition);
        return transition.animatorSet;
    }

    /**
     * animFlag 0 applies state synchronously, any other value animates, and bit 4 also selects
     * alpha mode. afterCallback runs when the state is reached, or at once if nothing changes.
     */
    public final void goToState(PaneState state, int animFlag, DispatchRunnable afterCallback) {
        if (state != null && stableState != null) {
            Log.i("LauncherOverlay.SlidingPaneStateManager", "goToState：" + state.getClass().getSimpleName()
                    + " mCurrentStableState：" + stableState.getClass().getSimpleName()
                    +",animFlag = "+animFlag
            );
        }

        StateTransitionConfig config = transition;
        if (config.targetState != null) {
            Log.i("LauncherOverlay.SlidingPaneStateManager","goToState animFlag:"+animFlag+" mConfig.userControlled:"+config.userControlled+" mConfig.mTargetState：" + config.targetState.getClass().getSimpleName());
        }

        boolean animated = animFlag != 0;
        final SlidingWindow host = this.host;
        // Shortcuts apply only when state is both current and stable: with no animation the
        // callback runs at once, and an automatic animation already heading there just gains the
        // callback. A user-controlled drag always falls through and restarts.
        if (host.isCurrentState(state)) {
            if (stableState == state) {

                if (config.animatorSet == null) {
                    if (afterCallback != null) {
                        afterCallback.run();
                    }
                    return;
                }

                if (!config.userControlled && animated && config.targetState == state) {
                    if (afterCallback != null) {
                        config.animatorSet.addListener(new CompletionListener(afterCallback, 1));
                    }
                    return;
                }
            }
        }

        // Stops what the previous transition left running and clears its target before the new one
        // is set up.
        config.reset();

        // flag 4 switches the pane to alpha-only progress
        config.instant = (animFlag & 4) != 0;
        if (animated) {
            config.duration = state.duration;
            ToggleStateManager builder = new ToggleStateManager(4);
            AnimatorSet animation = createStateAnimation(state, builder, afterCallback);
            long duration = config.duration;

            ProgressAnimationListener pendingCallback = (ProgressAnimationListener) builder.delegate;

            // Created once and reused by later animated transitions; only this first creation
            // starts the value at 0 and registers this call's listener.
            if (config.animation == null) {
                config.animation = new ProgressAnimator(animation, duration);
                config.animation.listeners.add(pendingCallback);
                ProgressAnimator animator = config.animation;
                AnimState zeroState = new AnimState("target");
                zeroState.add(new ValueProperty("progress_100"), 0.0);
                animator.getStateStyle().setTo(zeroState);
            }
            AnimState targetAnimState = new AnimState("target");
            targetAnimState.add(new ValueProperty("progress_100", 0.01f), state.getProgress());
            config.animation.animState = targetAnimState;

            AnimationStartTask animationStartTask = new AnimationStartTask(this,animation);
            // Front of the queue: the start runs after goToState returns but before other queued
            // main-thread work, and does nothing if another transition has replaced the set by
            // then.
            mainHandler.postAtFrontOfQueue(animationStartTask);
        } else {
            // Unanimated path: ends the folme_anim value animation, switches state, pushes the
            // progress into each controller, notifies listeners, settles, then runs the callback.
            Folme.useValue("folme_anim").end();
            switchState(state);

            if (controllers == null) {
                controllers = new PaneController[]{host.paneController};
            }
            final PaneController[] paneControllers = controllers;
            for (PaneController paneController : paneControllers) {
                PaneProgressController controller = (PaneProgressController) paneController;
                controller.setProgress(state.getProgress());
                controller.onProgressAnimationEnd();
            }
            ArrayList<StateListener> listeners = this.listeners;
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onStateChanged();
            }

            applyStableState(state);

            if (afterCallback != null) {
                afterCallback.run();
            }
            return;
        }
    }

    /**
     * onTransitionEnd runs even when the state was already stable.
     */
    public final void applyStableState(PaneState stableState) {
        if (stableState != this.stableState) {
            this.stableState = stableState;
        }
        stableState.onTransitionEnd(host);
    }

    /**
     * The old state is disabled before the new one is enabled; passing the same state disables and
     * re-enables it.
     */
    public final void switchState(PaneState state) {
        PaneState pre = this.appliedState;
        if (pre != null) {
            pre.onDisabled();
        }
        this.appliedState = state;
        state.onEnabled(host);
    }
}
