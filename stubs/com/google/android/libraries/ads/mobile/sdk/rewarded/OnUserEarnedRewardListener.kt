// Stand-in for the Google Mobile Ads (next-gen) SDK's OnUserEarnedRewardListener.
package com.google.android.libraries.ads.mobile.sdk.rewarded

fun interface OnUserEarnedRewardListener {
  fun onUserEarnedReward(rewardItem: RewardItem)
}
