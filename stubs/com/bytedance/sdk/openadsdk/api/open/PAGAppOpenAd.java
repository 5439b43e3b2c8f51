package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

/**
 * Stand-in for the Pangle ad SDK's PAGAppOpenAd. No ads are served here: a load ends in the
 * listener's "no ad" error, so no instance is ever made.
 */
public abstract class PAGAppOpenAd {

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PAGNoFill.deliver(listener);
    }

    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);
}
