/*
 * Classifies a native ad by how its view can be obtained, using three tests that resolveType
 * checks in a fixed order.
 */
package com.xiaomi.miglobaladsdk.internal.views;

import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;

public enum ViewType {
    UNKNOWN,
    NATIVE,
    NATIVE2,
    BANNER;

    public static boolean hasAdView(INativeAd nativeAd) {
        return nativeAd.getAdView() != null;
    }

    public static boolean canRenderWithRegistry(INativeAd nativeAd, AdRendererRegistry adRendererRegistry) {
        return nativeAd.getAdView() == null && adRendererRegistry.isAdRenderer() && adRendererRegistry.getRendererForAd(nativeAd) != null;
    }

    public static boolean isBannerAd(INativeAd nativeAd) {
        return nativeAd instanceof ICustomAd && nativeAd.isBannerAd();
    }

    /**
     * Order matters: a banner ICustomAd wins even if it also has a ready view, and an ad with a
     * view is NATIVE even if the registry could render it. Only a viewless ad with a matching
     * renderer becomes NATIVE2, and anything else is UNKNOWN.
     */
    public static ViewType resolveType(INativeAd nativeAd, AdRendererRegistry adRendererRegistry) {
        if (isBannerAd(nativeAd)) {
            return BANNER;
        }
        if (hasAdView(nativeAd)) {
            return NATIVE;
        }
        if (canRenderWithRegistry(nativeAd, adRendererRegistry)) {
            return NATIVE2;
        }

        return UNKNOWN;
    }
}
