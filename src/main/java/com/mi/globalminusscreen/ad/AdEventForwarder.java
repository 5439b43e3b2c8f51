package com.mi.globalminusscreen.ad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * 统一广告事件监听器
 *
 */
public final class AdEventForwarder implements INativeAd.ImpressionListener, INativeAd.IAdOnClickListener {
    /**
     * Impressions go to reportAdImpression. Clicks go to onAdReady with the clicked ad. Nothing
     * else is forwarded.
     */
    public final NativeAdWrapper$AdListener listener;

    public AdEventForwarder(NativeAdWrapper$AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoggingImpression(INativeAd iNativeAd) {
        listener.reportAdImpression();
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        listener.onAdReady(iNativeAd);
    }
}
