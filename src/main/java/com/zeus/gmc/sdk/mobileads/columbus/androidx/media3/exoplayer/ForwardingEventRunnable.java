/*
 * Captures a ForwardingEventListener and an event pair so that one of four listener helpers can
 * run later as a Runnable. Kind picks the helper, and the captured references are handed over
 * unchanged.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import android.util.Pair;

public final class ForwardingEventRunnable implements Runnable {

    public final int kind;

    public final MediaSourceList.ForwardingEventListener listener;

    /**
     * The Pair is passed through to the chosen helper exactly as given; this class never reads its
     * contents.
     */
    public final Pair eventPair;

    public ForwardingEventRunnable(MediaSourceList.ForwardingEventListener forwardingEventListener, Pair pair, int i) {
        this.kind = i;
        this.listener = forwardingEventListener;
        this.eventPair = pair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0, 1 and 2 map to d, c and i, and every other value runs f. Nothing is returned,
        // and any exception from the helper propagates out of run.
        switch (this.kind) {
            case 0:
                MediaSourceList.ForwardingEventListener.d(this.listener, this.eventPair);
                break;
            case 1:
                MediaSourceList.ForwardingEventListener.c(this.listener, this.eventPair);
                break;
            case 2:
                MediaSourceList.ForwardingEventListener.i(this.listener, this.eventPair);
                break;
            default:
                MediaSourceList.ForwardingEventListener.f(this.listener, this.eventPair);
                break;
        }
    }
}
