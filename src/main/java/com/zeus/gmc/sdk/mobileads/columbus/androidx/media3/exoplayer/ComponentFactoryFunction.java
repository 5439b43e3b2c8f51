/*
 * A stateless Guava Function whose behaviour depends only on kind. Three kinds transform a
 * StreamVolumeState, one builds an analytics collector from a Clock, and the rest pass an
 * Extractor to MediaExtractorCompat.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Function;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.Clock;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.Extractor;

public final class ComponentFactoryFunction implements Function {
    public final int kind;

    public ComponentFactoryFunction(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        // The input type must match the kind, because obj is cast per branch. For example, kind 3
        // with a Clock yields a new DefaultAnalyticsCollector on every apply, while a Clock passed
        // with kind 0 throws ClassCastException. Kinds 4 and above, and negatives, use the
        // Extractor branch.
        switch (this.kind) {
            case 0:
                return StreamVolumeManager.e((StreamVolumeManager.StreamVolumeState) obj);
            case 1:
                return StreamVolumeManager.l((StreamVolumeManager.StreamVolumeState) obj);
            case 2:
                return StreamVolumeManager.n((StreamVolumeManager.StreamVolumeState) obj);
            case 3:
                return new DefaultAnalyticsCollector((Clock) obj);
            default:
                return MediaExtractorCompat.a((Extractor) obj);
        }
    }
}
