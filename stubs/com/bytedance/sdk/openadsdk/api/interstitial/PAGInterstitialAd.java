package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

/**
 * Stand-in for the Pangle ad SDK's PAGInterstitialAd. No ads are served here: a load ends in the
 * listener's "no ad" error, so no instance is ever made.
 */
public abstract class PAGInterstitialAd {

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGNoFill.deliver(listener);
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public abstract void show(Activity activity);
}
