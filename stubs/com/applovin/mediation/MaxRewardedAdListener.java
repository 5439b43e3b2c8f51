// Stand-in for the AppLovin MAX SDK's listener of a rewarded ad (no ads are served here).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
