package com.mi.globalminusscreen.ad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * 统一广告事件监听器
 *
 */
public final class AdEventForwarder implements INativeAd.ImpressionListener, INativeAd.IAdOnClickListener {
    /**
     * Impressions go to onAdImpression. Clicks go to onAdClick with the clicked ad. Nothing
     * else is forwarded.
     */
    public final NativeAdWrapper$AdListener listener;

    public AdEventForwarder(NativeAdWrapper$AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoggingImpression(INativeAd iNativeAd) {
        listener.onAdImpression();
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        listener.onAdClick(iNativeAd);
    }
}
