// Stand-in for the ad SDK's interstitial ad states (outside ad SDK), written from GlobalIntersManagerHolder, which publishes them to its observers.
package com.xiaomi.miglobaladsdk.interstitialad;

public enum IntersState {
    LOADED,
    FAIL,
    DISPLAY,
    CLICK,
    DISMISS,
    DISLIKE
}
