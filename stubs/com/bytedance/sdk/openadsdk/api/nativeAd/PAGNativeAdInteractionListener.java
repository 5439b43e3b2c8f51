package com.bytedance.sdk.openadsdk.api.nativeAd;

/** Stand-in for the Pangle ad SDK's PAGNativeAd interaction listener (no ads are served here). */
public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
