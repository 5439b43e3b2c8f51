package com.bytedance.sdk.openadsdk.api;

/** Stand-in for the Pangle ad SDK's load listener (no ads are served here). */
public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
