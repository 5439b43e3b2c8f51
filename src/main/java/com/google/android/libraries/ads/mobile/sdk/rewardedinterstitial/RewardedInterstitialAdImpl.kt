/*
 * Adapts a loaded internal ad to the rewarded interstitial interface, inheriting its rewarded
 * behavior from the shared wrapper.
 */
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial

import dramerex.CallbackProperty
import dramerex.LoadedAd

import com.google.android.libraries.ads.mobile.sdk.rewarded.InternalRewardedAdWrapper

internal class RewardedInterstitialAdImpl(internalRewardedAd: LoadedAd) :
  InternalRewardedAdWrapper(internalRewardedAd), RewardedInterstitialAd {

  /**
   * The callback delegate is bound to the same loaded ad the wrapper receives.
   */
  override var adEventCallback: RewardedInterstitialAdEventCallback? by
  CallbackProperty(null, AdEventCallbackHandler(internalRewardedAd))
}
