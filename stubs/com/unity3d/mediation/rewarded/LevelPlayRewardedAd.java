// Stand-in for the LevelPlay (Unity mediation) SDK's rewarded ad object (no ads are served here).
package com.unity3d.mediation.rewarded;

public class LevelPlayRewardedAd {
    private final String adUnitId;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
