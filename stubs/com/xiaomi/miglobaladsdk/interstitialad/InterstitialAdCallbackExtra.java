// Stand-in for the ad SDK's interstitial callback that also receives the ad, written from its callers.
package com.xiaomi.miglobaladsdk.interstitialad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public interface InterstitialAdCallbackExtra extends InterstitialAdCallback {
    void onAdDisplayed(INativeAd ad);

    void onAdClicked(INativeAd ad);
}
