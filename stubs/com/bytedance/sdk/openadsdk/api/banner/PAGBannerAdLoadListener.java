package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for the Pangle ad SDK's PAGBannerAd load listener (no ads are served here). */
public interface PAGBannerAdLoadListener extends PAGLoadListener<PAGBannerAd> {
}
