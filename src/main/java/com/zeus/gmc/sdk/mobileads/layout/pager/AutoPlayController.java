/*
 * Drives automatic page advancing for a PageController. scheduleAutoSlide clears all pending work
 * and posts a DispatchTask on the pager's view three seconds later. start builds an infinitely
 * repeating animator that runs from 1 to 0 over the pager's animation duration, and each frame
 * moves the pager's pointer across the page through onAnimatorUpdate. The animator, the pending
 * auto-slide task and the restart task posted by AutoSlideListener are the shared state that
 * cancelAll tears down. scheduleAutoSlide and start call cancelAll first, so at most one of each
 * stays alive.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.ValueAnimator;

import animation.TypedUpdateListener;
import app.evrovan.DispatchTask;

public final class AutoPlayController {

    // Duration of one slide animation in milliseconds.
    public final long duration;

    public final PageController pager;
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public final AutoSlideListener animatorListener;
    public ValueAnimator animator;
    public Runnable autoSlideRunnable;
    public Runnable restartRunnable;

    public AutoPlayController(final PageController pager) {
        this.animator = null;
        this.updateListener = new TypedUpdateListener(this, 6);
        this.animatorListener = new AutoSlideListener(this);
        this.pager = pager;
        // Read once at construction; getAnimationDuration returns 400, so each slide cycle lasts
        // 400 ms.
        this.duration = PageController.getAnimationDuration(pager);
    }

    public final void scheduleAutoSlide() {
        this.cancelAll();

        if (this.autoSlideRunnable != null) {
            this.pager.view.removeCallbacks(this.autoSlideRunnable);
        }
        this.autoSlideRunnable = new DispatchTask(this, 6);
        // The next auto slide waits three seconds after the last touch release or cancel.
        this.pager.view.postDelayed(this.autoSlideRunnable, 3000);
    }

    public final void cancelAll() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        if (this.restartRunnable != null) {
            this.pager.view.removeCallbacks(this.restartRunnable);
            this.restartRunnable = null;
        }
        if (this.autoSlideRunnable != null) {
            this.pager.view.removeCallbacks(this.autoSlideRunnable);
            this.autoSlideRunnable = null;
        }
    }

    public final void start() {
        this.cancelAll();

        // Runs from 1 to 0, so a non-reversed pointer sweeps from the right edge toward the left.
        this.animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.animator.setDuration(this.duration);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.addListener(this.animatorListener);
        this.animator.addUpdateListener(this.updateListener);

        // Animate the first page.
        this.pager.dragState = 2;

        // Starting fires AutoSlideListener.onAnimationStart, which stops everything on the last
        // page and otherwise keeps dragState at 2; each repeat then settles the slide.
        this.animator.start();
    }

    public final void onAnimatorUpdate(final ValueAnimator animation) {
        // Nothing moves once the pager is on its last page.
        if (this.pager.isLastPage()) {
            return;
        }
        final float value = (Float) animation.getAnimatedValue();
        // Example: pageWidth 1000 and value 0.25 give pos 250, or x 750 when reversed; y stays at
        // the vertical middle of the page.
        final int pos = (int) (this.pager.pageWidth * value);
        this.pager.updatePointer((float) (this.pager.reverse ? this.pager.pageWidth - pos : pos), (float) (this.pager.pageHeight / 2));
    }
}
