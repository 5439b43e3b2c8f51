// Stand-in for the Google Mobile Ads (next-gen) SDK's RewardItem: the reward a rewarded ad grants.
package com.google.android.libraries.ads.mobile.sdk.rewarded

interface RewardItem {
  val amount: Int
  val type: String
}
