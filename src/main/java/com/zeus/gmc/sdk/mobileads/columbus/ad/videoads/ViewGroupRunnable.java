/*
 * Defers a call that also carries a ViewGroup: run() forwards the stored task, container and
 * quartile to one of two static execute methods, picked by kind.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.view.ViewGroup;

/**
 * Runs a deferred task with a container and an int value; kind selects the task type.
 */
public final class ViewGroupRunnable implements Runnable {
    public final Runnable runnable;
    public final ViewGroup container;
    public final int quartile;
    public final int kind;

    public ViewGroupRunnable(final Runnable runnable, final ViewGroup container, final int quartile, int kind) {
        this.kind = kind;
        this.runnable = runnable;
        this.container = container;
        this.quartile = quartile;
    }

    @Override
    public void run() {
        // Kind 0 needs a ContainerTask and every other value a ContainerTask DispatchTask, or the
        // cast throws ClassCastException; container is passed on unchecked, even when null.
        switch (kind) {
            case 0:
                VideoAd.ContainerTask.execute((VideoAd.ContainerTask) runnable, container, quartile);
                break;
            default:
                VideoAd.ContainerTask.Dispatcher.DispatchTask.execute((VideoAd.ContainerTask.Dispatcher.DispatchTask) runnable, container, quartile);
        }
    }
}
