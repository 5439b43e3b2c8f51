package com.bytedance.sdk.openadsdk.api.banner;

/** Stand-in for the Pangle ad SDK's PAGBannerAd interaction listener (no ads are served here). */
public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
