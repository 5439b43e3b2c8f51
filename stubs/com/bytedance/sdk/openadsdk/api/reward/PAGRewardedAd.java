package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import java.util.Map;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

/**
 * Stand-in for the Pangle ad SDK's PAGRewardedAd. No ads are served here: a load ends in the
 * listener's "no ad" error, so no instance is ever made.
 */
public abstract class PAGRewardedAd {

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGNoFill.deliver(listener);
    }

    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);

    public abstract void show(Activity activity);

    public abstract Map<String, Object> getMediaExtraInfo();
}
