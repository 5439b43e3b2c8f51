/*
 * A Runnable that calls one of two static AdReviewScheduler methods on target, picked by index.
 */
package com.xiaomi.miglobaladsdk.internal.adreview;

import com.xiaomi.miglobaladsdk.internal.review.AdReviewScheduler;

/**
 * Runs one of two AdReviewScheduler tasks, chosen by index
 */
public final class DispatchRunnable implements Runnable {

    public final int index;
    public final AdReviewScheduler target;

    public DispatchRunnable(AdReviewScheduler target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                AdReviewScheduler.runPendingReview(target);
                break;
            // Every index other than 0, negatives included, destroys all of the target's tasks.
            default:
                AdReviewScheduler.destroyAllTasks(target);
                break;
        }
    }
}
