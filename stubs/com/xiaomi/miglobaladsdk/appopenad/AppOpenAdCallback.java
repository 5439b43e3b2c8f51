// Stand-in for the ad SDK's app-open ad callback (outside ad SDK), written from its callers: the interstitial callback AppOpenAdManager hands it on as, plus the open ad's own ends.
package com.xiaomi.miglobaladsdk.appopenad;

import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;

public interface AppOpenAdCallback extends InterstitialAdCallback {
    void onAdCompleted();

    void onAdSkipped();

    void onAdShowError(String error);
}
