/*
 * Adapts a stored owner object to Guava's Function interface. apply takes a Clock or a stream
 * volume state and forwards it, together with the owner, to a static helper chosen by kind. The
 * owner is cast on every call, so its type must match the branch.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Function;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.Clock;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class AnalyticsFunction implements Function {
    public final int kind;
    public final Object owner;

    public AnalyticsFunction(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        // Values 0 and 1 pick the ExoPlayer.Builder helpers h and m, which expect an
        // AnalyticsCollector owner and a Clock input. Every other kind, negatives included,
        // reaches the default branch, which needs a StreamVolumeManager owner and a
        // StreamVolumeState input. A mismatch throws ClassCastException here.
        int i = this.kind;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                return ExoPlayer.Builder.h((AnalyticsCollector) obj2, (Clock) obj);
            case 1:
                return ExoPlayer.Builder.m((AnalyticsCollector) obj2, (Clock) obj);
            default:
                return StreamVolumeManager.i((StreamVolumeManager) obj2, (StreamVolumeManager.StreamVolumeState) obj);
        }
    }
}
