package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for the Pangle ad SDK's PAGNativeAd load listener (no ads are served here). */
public interface PAGNativeAdLoadListener extends PAGLoadListener<PAGNativeAd> {
}
