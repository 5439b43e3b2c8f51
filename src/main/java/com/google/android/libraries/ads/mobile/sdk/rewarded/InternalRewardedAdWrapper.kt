/*
 * Delegates each rewarded ad operation to a wrapped LoadedAd, so subclasses such as RewardedAdImpl
 * inherit these calls without reimplementing them. Two getters add fallbacks: missing metadata
 * becomes an empty Bundle, and a missing reward item becomes the default reward item.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded

import dramerex.LoadedAd
import android.app.Activity
import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** Forwards the rewarded ad calls to the internal rewarded ad. */
internal open class InternalRewardedAdWrapper(
  private val internalRewardedAd: LoadedAd,
) {

  fun destroy() {
    internalRewardedAd.destroy()
  }

  /**
   * When the metadata is null, each read builds a new empty Bundle, so callers never receive null.
   */
  val adMetadata: Bundle
    get() = internalRewardedAd.adMetadata ?: Bundle()

  val responseInfo: ResponseInfo
    get() = internalRewardedAd.responseInfo

  /** The reward item when the ad was loaded. */
  val rewardItem
    get() =
      internalRewardedAd.response.rewardItem
        ?: RewardItemDefaults.defaultRewardItem()

  /** See [RewardedAd.setImmersiveMode]. */
  fun setImmersiveMode(immersiveMode: Boolean) {
    internalRewardedAd.setImmersiveMode(immersiveMode)
  }

  fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
    internalRewardedAd.setServerSideVerificationOptions(options)
  }

  fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
    internalRewardedAd.show(activity, onUserEarnedRewardListener)
  }
}
