package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

/** Stand-in for the Pangle ad SDK's native ad assets (no ads are served here). */
public interface PAGNativeAdData {

    enum PAGNativeMediaType {
        PAGNativeMediaTypeImage,
        PAGNativeMediaTypeVideo
    }

    String getTitle();

    String getDescription();

    String getButtonText();

    PAGImageItem getIcon();

    View getMediaView();

    View getAdLogoView();

    PAGNativeMediaType getMediaType();
}
