package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

/**
 * Stand-in for the Columbus ad SDK's native ad listener (the rest of the SDK stands in
 * src/main/java), written from its callers: what NativeAd reports to the listener set with
 * setAdEventListener.
 */
public interface AdListener {
    void onAdLoaded(NativeAd ad);

    void onAdError(NativeAdError error);

    void onAdClicked(NativeAd ad);

    void onLoggingImpression(NativeAd ad);
}
