// Stand-in for the Google Mobile Ads SDK's listener of a reward earned in a rewarded ad (no ads are served here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
