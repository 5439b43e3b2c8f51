package com.xiaomi.miglobaladsdk.internal.adreview;

/**
 * Runs one of two AdPoolManager tasks, chosen by index
 */
public final class DispatchRunnable implements Runnable {

    public final int index;
    public final AdPoolManager target;

    public DispatchRunnable(AdPoolManager target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        // Index 0 forwards pending review. Any other index, not just 1, clears all tasks.
        switch (index) {
            case 0:
                AdPoolManager.forwardReviewPending(target);
                break;
            default:
                AdPoolManager.forwardClearAllTasks(target);
                break;
        }
    }
}
