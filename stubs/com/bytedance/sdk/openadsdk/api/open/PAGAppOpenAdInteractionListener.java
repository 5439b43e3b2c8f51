package com.bytedance.sdk.openadsdk.api.open;

/** Stand-in for the Pangle ad SDK's PAGAppOpenAd interaction listener (no ads are served here). */
public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
