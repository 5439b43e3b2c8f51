/*
 * Freezes a load event into a Runnable so the forwarding listener can handle it later. The event
 * is the listener's event pair plus LoadEventInfo and MediaLoadData. Kind chooses between two
 * ForwardingEventListener helpers that take the same four arguments.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import android.util.Pair;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.source.LoadEventInfo;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadEventRunnable implements Runnable {
    public final int kind;
    public final MediaSourceList.ForwardingEventListener listener;
    public final Pair eventPair;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    /**
     * All four references are stored without copying, so any later change to these objects is what
     * the helper sees when run executes.
     */
    public LoadEventRunnable(MediaSourceList.ForwardingEventListener forwardingEventListener, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.kind = i;
        this.listener = forwardingEventListener;
        this.eventPair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs j, and any other value runs h.
        switch (this.kind) {
            case 0:
                MediaSourceList.ForwardingEventListener.j(this.listener, this.eventPair, this.loadEventInfo, this.mediaLoadData);
                break;
            default:
                MediaSourceList.ForwardingEventListener.h(this.listener, this.eventPair, this.loadEventInfo, this.mediaLoadData);
                break;
        }
    }
}
