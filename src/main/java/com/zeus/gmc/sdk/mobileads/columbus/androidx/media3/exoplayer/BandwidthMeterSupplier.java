/*
 * Defers handing a BandwidthMeter to ExoPlayer.Builder until Guava's Supplier.get is called. Kind
 * chooses which of two Builder helpers receives it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Supplier;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class BandwidthMeterSupplier implements Supplier {
    public final int kind;
    public final BandwidthMeter bandwidthMeter;

    public BandwidthMeterSupplier(BandwidthMeter bandwidthMeter, int i) {
        this.kind = i;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        BandwidthMeter bandwidthMeter = this.bandwidthMeter;
        // Nothing is cached: each get call invokes the helper again with the same stored meter.
        // Kind 0 uses b, and any other value uses f.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.b(bandwidthMeter);
            default:
                return ExoPlayer.Builder.f(bandwidthMeter);
        }
    }
}
