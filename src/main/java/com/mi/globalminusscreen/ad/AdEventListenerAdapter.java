/*
 * Forwards the ad SDK's impression and click callbacks to a NativeAdWrapper$AdListener: a click
 * passes the ad along, while an impression calls onAdImpression with no arguments.
 */
package com.mi.globalminusscreen.ad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public final class AdEventListenerAdapter implements INativeAd.ImpressionListener, INativeAd.IAdOnClickListener {

    public final NativeAdWrapper$AdListener listener;

    public AdEventListenerAdapter(NativeAdWrapper$AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClick(INativeAd nativeAd) {
        this.listener.onAdClick(nativeAd);
    }

    @Override
    public void onLoggingImpression(INativeAd nativeAd) {
        this.listener.onAdImpression();
    }
}
