package com.google.android.libraries.ads.mobile.sdk.rewarded

import dramerex.CallbackProperty
import dramerex.LoadedAd

/**
 * The [RewardedAd] implementation backed by an internal rewarded ad.
 */
internal class RewardedAdImpl(
  internalRewardedAd: LoadedAd,
) : InternalRewardedAdWrapper(internalRewardedAd), RewardedAd {

  /** See [RewardedAd.adEventCallback]. */
  override var adEventCallback: RewardedAdEventCallback? by
    CallbackProperty(null, AdEventCallbackForwarder(internalRewardedAd))
}
