/*
 * Defers a call: run() passes the stored task and quartile to one of two static execute methods,
 * picked by kind.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

/**
 * Runs a deferred task with an int value; kind selects the task type.
 */
public final class AdDispatchRunnable implements Runnable {
    public final Runnable runnable;
    public final int quartile;
    public final int kind;

    public AdDispatchRunnable(final Runnable runnable, final int quartile, int kind) {
        this.kind = kind;
        this.runnable = runnable;
        this.quartile = quartile;
    }

    @Override
    public void run() {
        // Kind 0 requires runnable to be a ProgressTask; any other kind requires a DispatchTask,
        // or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                VideoAd.ProgressTask.execute((VideoAd.ProgressTask) runnable, quartile);
                break;
            default:
                VideoAd.ProgressTask.Dispatcher.DispatchTask.execute((VideoAd.ProgressTask.Dispatcher.DispatchTask) runnable, quartile);
        }
    }
}
