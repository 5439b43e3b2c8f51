// Stand-in for the LevelPlay (Unity mediation) SDK's interstitial ad object (no ads are served here).
package com.unity3d.mediation.interstitial;

public class LevelPlayInterstitialAd {
    private final String adUnitId;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
