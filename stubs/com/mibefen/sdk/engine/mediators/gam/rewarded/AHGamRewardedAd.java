// Stand-in for the ad-quality SDK's publisher-side holder of a GAM rewarded ad that it watches.
package com.mibefen.sdk.engine.mediators.gam.rewarded;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class AHGamRewardedAd {
    private RewardedAd rewardedAd;

    public RewardedAd getGamRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
