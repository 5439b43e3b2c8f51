// Stand-in for the ad SDK's interstitial ad callback interface, written from its callers.
package com.xiaomi.miglobaladsdk.interstitialad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public interface InterstitialAdCallback {
    void onAdLoaded();

    void onAdLoadedFailed(int errorCode);

    void onAdDisplayed();

    void onAdClicked();

    void onAdDismissed();

    void adDisliked(INativeAd ad, int type);
}
