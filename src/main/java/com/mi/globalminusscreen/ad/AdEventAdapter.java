package com.mi.globalminusscreen.ad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * Adapts INativeAd callbacks to NativeAdWrapper$AdListener. Clicks pass the ad through, while
 * impressions drop it.
 */
public final class AdEventAdapter implements INativeAd.ImpressionListener, INativeAd.IAdOnClickListener {
    public final NativeAdWrapper$AdListener listener;

    public AdEventAdapter(NativeAdWrapper$AdListener adListener) {
        listener = adListener;
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        listener.onAdClick(iNativeAd);
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.INativeAd.ImpressionListener
    public void onLoggingImpression(INativeAd iNativeAd) {
        listener.onAdImpression();
    }
}
