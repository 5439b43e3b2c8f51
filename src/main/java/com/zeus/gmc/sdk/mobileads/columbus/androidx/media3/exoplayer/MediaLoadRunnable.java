/*
 * Queues a media-load event for a ForwardingEventListener. The event pair and MediaLoadData are
 * captured at construction and handed to one of two listener helpers when run is invoked.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import android.util.Pair;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.source.MediaLoadData;

public final class MediaLoadRunnable implements Runnable {

    public final int kind;

    public final MediaSourceList.ForwardingEventListener listener;

    public final Pair eventPair;

    public final MediaLoadData mediaLoadData;

    /**
     * Kind is the last constructor parameter but the first field; it is read only in run, to
     * choose the helper.
     */
    public MediaLoadRunnable(MediaSourceList.ForwardingEventListener forwardingEventListener, Pair pair, MediaLoadData mediaLoadData, int i) {
        this.kind = i;
        this.listener = forwardingEventListener;
        this.eventPair = pair;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs g, and every other value runs b, both with the same three stored references.
        switch (this.kind) {
            case 0:
                MediaSourceList.ForwardingEventListener.g(this.listener, this.eventPair, this.mediaLoadData);
                break;
            default:
                MediaSourceList.ForwardingEventListener.b(this.listener, this.eventPair, this.mediaLoadData);
                break;
        }
    }
}
