// Stand-in for ironSource's RewardedVideoSmashListener (an instance's rewarded callbacks); only the reward the adapters report.
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoSmashListener {
    void onRewardedVideoAdRewarded();
}
