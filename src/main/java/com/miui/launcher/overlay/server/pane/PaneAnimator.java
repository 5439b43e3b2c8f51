/*
 * Drives an AnimatorSet by hand from one linear 0-to-1 progress animator. The constructor flattens
 * the set into its ValueAnimator leaves, and each progress update seeks every leaf to progress
 * times the shared duration. A mode 0 PaneAnimationListener on the progress animator ends the
 * set's listeners and runs endCallback when progress finishes without a cancel. Static helpers
 * start, cancel or null-guard listener and child lists across a whole animator tree.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.appcompat.widget.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PaneAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatorSet animatorSet;
    /**
     * Total play time in milliseconds that progress 1.0 maps to.
     */
    public final long duration;

    /**
     * Runs linearly from 0 to 1; its updates feed setProgress through onAnimationUpdate.
     */
    public final ValueAnimator mProgressAnimator;

    /**
     * Flattened ValueAnimator leaves of animatorSet, fixed at construction.
     */
    public final ValueAnimator[] animators;

    /**
     * Once true, setProgress only records the progress and no longer seeks the leaves.
     */
    public boolean cancelled = false;

    public float progress;
    public PaneEndCallback endCallback;

    public PaneAnimator(final AnimatorSet animatorSet, long duration) {
        this.animatorSet = animatorSet;
        this.duration = duration;

        mProgressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        mProgressAnimator.setInterpolator(Interpolators.LINEAR_INTERPOLATOR);
        mProgressAnimator.addListener(new PaneAnimationListener(this, 0));
        mProgressAnimator.addUpdateListener(this);

        animatorSet.addListener(new d_2(this, 4));

        final ArrayList arrayList = new ArrayList();
        // Collecting also copies the set's duration and interpolator onto every child, so the set
        // must be configured before this constructor runs.
        collectAnimators(animatorSet, arrayList);
        this.animators = (ValueAnimator[]) arrayList.toArray(new ValueAnimator[arrayList.size()]);
    }

    public final void setProgress(float v) {
        this.progress = v;
        if (this.cancelled) {
            return;
        }
        final long duration = this.duration;
        // Maps progress onto play time clamped to [0, duration]; e.g. with duration 300, progress
        // 0.5 gives 150, and progress 1.2 gives 360, which is clamped to 300.
        final float time = v * duration;
        long playTime;
        if (time <= 0) {
            playTime = 0;
        }
        else {
            playTime = Math.min((long) time, duration);
        }
        final ValueAnimator[] animators = this.animators;
        for (int length = animators.length, i = 0; i < length; ++i) {
            final ValueAnimator valueAnimator = animators[i];
            // Each leaf is also clamped to its own duration, so a 100 ms leaf stays at 100 when
            // playTime is 150.
            valueAnimator.setCurrentPlayTime(Math.min(playTime, valueAnimator.getDuration()));
        }
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final float floatValue = (float) animation.getAnimatedValue();
        this.setProgress(floatValue);
    }

    /**
     * Depth-first walk: a positive set duration and a non-null set interpolator override each
     * child's values, ValueAnimators are collected, nested sets are recursed into, and any other
     * Animator type throws RuntimeException.
     */
    public static void collectAnimators(final AnimatorSet set, final ArrayList list) {
        final long duration = set.getDuration();
        final TimeInterpolator interpolator = set.getInterpolator();

        for (final Animator animator : set.getChildAnimations()) {
            if (duration > 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            if (animator instanceof ValueAnimator) {
                list.add((Object) animator);
            }
            else {
                if (!(animator instanceof AnimatorSet)) {
                    throw new RuntimeException(new StringBuilder().append("Unknown animation type ").append((Object) animator).toString());
                }
                collectAnimators((AnimatorSet) animator, list);
            }
        }
    }

    /**
     * Lets the walkers loop over getListeners or getChildAnimations results that may be null.
     */
    public static List nonNullList(final ArrayList list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    /**
     * Calls onAnimationStart on every listener of the animator and its children, depth first,
     * without starting anything; cancelAll below does the same with onAnimationCancel.
     */
    public static void startAll(final Animator animator) {
        for (final Animator.AnimatorListener animatorListener : (List<Animator.AnimatorListener>) nonNullList(animator.getListeners())) {
            animatorListener.onAnimationStart(animator);
        }
        if (animator instanceof AnimatorSet) {
            for (final Animator child : (List<Animator>) nonNullList(((AnimatorSet) animator).getChildAnimations())) {
                startAll(child);
            }
        }
    }

    public static void cancelAll(final Animator animator) {
        for (final Animator.AnimatorListener animatorListener : (List<Animator.AnimatorListener>) nonNullList(animator.getListeners())) {
            animatorListener.onAnimationCancel(animator);
        }
        if (animator instanceof AnimatorSet) {
            for (final Animator child : (List<Animator>) nonNullList(((AnimatorSet) animator).getChildAnimations())) {
                cancelAll(child);
            }
        }
    }
}
