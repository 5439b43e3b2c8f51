package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import miuix.animation.Folme;
import miuix.animation.IStateStyle;
import miuix.animation.ValueTarget;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ValueProperty;

/**
 * Plays a pane state's AnimatorSet by a progress that Folme animates on target ("progress_100",
 * 0 to the state's progress): the set is never started, each step seeks it to that fraction of
 * duration, and its own listeners hear start, end and cancel when the progress run does.
 */
public final class ProgressAnimator extends TransitionListener {
    public final AnimatorSet runningAnimator;
    public final long duration;
    public final ValueTarget target = new ValueTarget();
    public final HashSet<AnimationListener> listeners = new HashSet<>();
    /** The value the progress runs on; a drag animates it by this name too. */
    public final ValueProperty progressProperty = new ValueProperty("progress_100");
    /** The state the next run goes to (StateManager.goToState sets it). */
    public AnimState animState;
    public AnimationListener pendingCallback;
    /** The settle run's config, built once by PaneSwipeDetector and reused. */
    public AnimConfig animConfig;
    /** Run once when the progress run completes (a drag's settle ends the drag with it). */
    public Runnable endCallback;
    /** The last progress set, 0 to 1. */
    public float progressFraction;

    public ProgressAnimator(AnimatorSet runningAnimator, long duration) {
        this.runningAnimator = runningAnimator;
        this.duration = duration;
    }

    public IStateStyle getStateStyle() {
        return Folme.useValue(target);
    }

    @Override
    public void onBegin(Object toTag) {
        for (Animator.AnimatorListener listener : setListeners()) {
            listener.onAnimationStart(runningAnimator);
        }
    }

    @Override
    public void onUpdate(Object toTag, Collection<UpdateInfo> updateList) {
        UpdateInfo info = UpdateInfo.findByName(updateList, progressProperty.getName());
        if (info == null) {
            return;
        }
        setProgress(info.getFloatValue());
    }

    /**
     * Seeks the set to progress (0 to 1) of duration and tells the listeners. The value is kept on
     * target too, so that a settle after a drag (which moves the progress on "folme_anim") starts
     * where the drag left it.
     */
    public void setProgress(float progress) {
        progressFraction = progress;
        target.setValue(progressProperty, progress);
        runningAnimator.setCurrentPlayTime((long) (progress * duration));
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    @Override
    public void onComplete(Object toTag) {
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onEnd();
            }
        }
        for (Animator.AnimatorListener listener : setListeners()) {
            listener.onAnimationEnd(runningAnimator);
        }
        Runnable callback = endCallback;
        endCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onCancel(Object toTag) {
        for (Animator.AnimatorListener listener : setListeners()) {
            listener.onAnimationCancel(runningAnimator);
            listener.onAnimationEnd(runningAnimator);
        }
    }

    private ArrayList<Animator.AnimatorListener> setListeners() {
        ArrayList<Animator.AnimatorListener> list = runningAnimator.getListeners();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
