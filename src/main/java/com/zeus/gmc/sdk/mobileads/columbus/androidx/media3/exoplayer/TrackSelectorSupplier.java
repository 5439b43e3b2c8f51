/*
 * Defers passing a stored TrackSelector to one of two ExoPlayer.Builder helpers until Guava's
 * Supplier.get is called.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Supplier;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.trackselection.TrackSelector;

public final class TrackSelectorSupplier implements Supplier {
    public final int kind;
    public final TrackSelector trackSelector;

    public TrackSelectorSupplier(TrackSelector trackSelector, int i) {
        this.kind = i;
        this.trackSelector = trackSelector;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        TrackSelector trackSelector = this.trackSelector;
        // Kind 0 selects q, and any other value selects l. The helper runs on every get, so
        // repeated calls are not cached here.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.q(trackSelector);
            default:
                return ExoPlayer.Builder.l(trackSelector);
        }
    }
}
