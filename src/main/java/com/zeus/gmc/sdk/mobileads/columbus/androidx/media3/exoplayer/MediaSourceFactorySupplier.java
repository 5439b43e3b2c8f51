/*
 * Hands a stored MediaSource.Factory to one of four ExoPlayer.Builder helpers whenever Guava's
 * Supplier.get is called.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Supplier;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.source.MediaSource;

public final class MediaSourceFactorySupplier implements Supplier {
    public final int kind;
    public final MediaSource.Factory mediaSourceFactory;

    public MediaSourceFactorySupplier(MediaSource.Factory factory, int i) {
        this.kind = i;
        this.mediaSourceFactory = factory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        MediaSource.Factory factory = this.mediaSourceFactory;
        // Kinds 0, 1 and 2 select n, t and r, and 3 or any other value selects k. Each get call
        // runs the helper again, so nothing here caches the result.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.n(factory);
            case 1:
                return ExoPlayer.Builder.t(factory);
            case 2:
                return ExoPlayer.Builder.r(factory);
            default:
                return ExoPlayer.Builder.k(factory);
        }
    }
}
