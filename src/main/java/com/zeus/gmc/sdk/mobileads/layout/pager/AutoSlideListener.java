/*
 * Reacts to the auto-play animator's lifecycle on behalf of AutoPlayController. On start it
 * decides whether sliding may go on. At the end of each cycle it settles the current slide, pauses
 * the animator and posts a restart task one second later. It reads and writes the owner's animator
 * and restartRunnable and the pager's dragState directly.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.Animator;
import android.animation.ValueAnimator;

import app.evrovan.DispatchTask;

public final class AutoSlideListener implements Animator.AnimatorListener {

    public final AutoPlayController owner;

    /**
     * Create a new listener instance.
     */
    public AutoSlideListener(final AutoPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // On the last page all auto-play work stops; otherwise dragState 2 marks a move toward the
        // next page.
        if (this.owner.pager.isLastPage()) {
            this.owner.cancelAll();
        } else {
            if (this.owner.pager.hasNextPage()) {
                // Im moving to the next page
                this.owner.pager.dragState = 2;
            }
        }
    }

    /**
     * Repeats the start-time checks, then resumes the paused animator; it returns at once when
     * cancelAll has already cleared the owner's animator.
     */
    public void resumeAnimation() {
        ValueAnimator animator = this.owner.animator;
        if (animator == null) {
            return;
        }
        if (this.owner.pager.isLastPage()) {
            this.owner.cancelAll();
        } else {
            if (this.owner.pager.hasNextPage()) {
                // Im moving to the next page
                this.owner.pager.dragState = 2;
            }
        }
        animator.resume();
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        // The animator is null here once cancelAll ran between cycles. Example of the settle,
        // non-reversed with minPosition 0: animateTo(0) sets movingForward true and computes
        // offset 0, so animateScroll completes the swipe immediately.
        ValueAnimator animator = this.owner.animator;
        if (animator == null) {
            return;
        }

        // Finish the current slide.
        PageController.animateTo(this.owner.pager, this.owner.pager.reverse ? this.owner.pager.pageWidth : 0.0f);

        // Pause the animator until the delay is over.
        animator.pause();

        // Remove the old, currently running delay.
        if (this.owner.restartRunnable != null) {
            this.owner.pager.view.removeCallbacks(this.owner.restartRunnable);
        }

        // Only one restart task is pending at a time; the new one replaces any earlier one.
        this.owner.restartRunnable = new DispatchTask(this, 5);
        this.owner.pager.view.postDelayed(this.owner.restartRunnable, 1000);
    }
}
