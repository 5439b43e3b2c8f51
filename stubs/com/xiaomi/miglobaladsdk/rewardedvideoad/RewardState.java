// Stand-in for the ad SDK's rewarded video ad states (outside ad SDK), written from GlobalRewardManagerHolder, which publishes them to its observers.
package com.xiaomi.miglobaladsdk.rewardedvideoad;

public enum RewardState {
    LOADED,
    FAIL,
    IMPRESSION,
    CLICK,
    DISLIKE,
    START,
    COMPLETED,
    REWARDED,
    DISMISS
}
