package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import java.util.Map;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

/**
 * Stand-in for the Pangle ad SDK's PAGBannerAd. No ads are served here: a load ends in the
 * listener's "no ad" error, so no instance is ever made.
 */
public abstract class PAGBannerAd {

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGNoFill.deliver(listener);
    }

    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener listener);

    public abstract View getBannerView();

    public abstract void destroy();

    public abstract Map<String, Object> getMediaExtraInfo();
}
