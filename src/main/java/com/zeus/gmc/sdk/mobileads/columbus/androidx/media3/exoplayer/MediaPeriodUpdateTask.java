/*
 * A Runnable with two unrelated uses selected by kind. Kind 0 calls a MediaPeriodQueue helper with
 * an ImmutableList builder and a MediaPeriodId. Any other kind calls a ForwardingEventListener
 * helper with an event pair and an Exception.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import android.util.Pair;

import com.google.common.collect.ImmutableList;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.source.MediaSource;

public final class MediaPeriodUpdateTask implements Runnable {

    public final int kind;

    public final Object owner;

    public final Object firstArgument;

    public final Object secondArgument;

    /**
     * The three objects are untyped, so the caller must match them to kind. For kind 0, owner,
     * firstArgument and secondArgument must be a MediaPeriodQueue, an ImmutableList.Builder and a
     * MediaPeriodId; otherwise a ForwardingEventListener, a Pair and an Exception. A mismatch
     * surfaces as ClassCastException in run.
     */
    public MediaPeriodUpdateTask(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.owner = obj;
        this.firstArgument = obj2;
        this.secondArgument = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MediaPeriodQueue.a((MediaPeriodQueue) this.owner, (ImmutableList.Builder) this.firstArgument, (MediaSource.MediaPeriodId) this.secondArgument);
                break;
            default:
                MediaSourceList.ForwardingEventListener.e((MediaSourceList.ForwardingEventListener) this.owner, (Pair) this.firstArgument, (Exception) this.secondArgument);
                break;
        }
    }
}
