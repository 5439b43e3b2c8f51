/*
 * Runnable that, when run, passes the stored decoder counters to one of two static EventDispatcher
 * calls: g when kind is 0 and l for any other kind. Nothing is checked at construction.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.audio;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.DecoderCounters;

/** Posts a decoder-counters event to the dispatcher; {@code kind} selects which one. */
public final class CounterEventTask implements Runnable {
    public final int kind;

    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public final DecoderCounters counters;

    public CounterEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 is matched. Every other value, negatives included, takes the default branch to l.
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.g(this.dispatcher, this.counters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.l(this.dispatcher, this.counters);
                return;
        }
    }
}
