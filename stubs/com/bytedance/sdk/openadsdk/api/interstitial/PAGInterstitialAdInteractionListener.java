package com.bytedance.sdk.openadsdk.api.interstitial;

/** Stand-in for the Pangle ad SDK's PAGInterstitialAd interaction listener (no ads are served here). */
public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
