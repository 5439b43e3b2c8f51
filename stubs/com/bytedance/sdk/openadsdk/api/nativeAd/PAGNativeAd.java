package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

/**
 * Stand-in for the Pangle ad SDK's PAGNativeAd. No ads are served here: a load ends in the
 * listener's "no ad" error, so no instance is ever made.
 */
public abstract class PAGNativeAd {

    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGNoFill.deliver(listener);
    }

    public abstract PAGNativeAdData getNativeAdData();

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, View dislikeView, PAGNativeAdInteractionListener listener);

    public abstract Map<String, Object> getMediaExtraInfo();
}
