/*
 * Adapts the native ad SDK's AdListener to a NativeAdWrapper$AdListener. SDK clicks reach
 * onAdClick with a null argument and logged impressions reach onAdImpression, while load and error
 * callbacks are accepted and dropped.
 */
package com.mi.globalminusscreen.ad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public final class AdListenerAdapter implements AdListener {

    public final NativeAdWrapper$AdListener listener;

    public AdListenerAdapter(NativeAdWrapper$AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdError(NativeAdError error) {
    }

    @Override
    public final void onAdLoaded(NativeAd ad) {
    }

    @Override
    public final void onAdClicked(NativeAd ad) {
        listener.onAdClick(null);
    }

    @Override
    public final void onLoggingImpression(NativeAd ad) {
        listener.onAdImpression();
    }
}
