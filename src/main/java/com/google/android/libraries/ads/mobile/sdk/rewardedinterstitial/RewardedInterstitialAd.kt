package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial

import dramerex.AdType
import dramerex.AppComponent
import dramerex.LoadCallbackForwarder

import android.app.Activity
import android.os.Bundle

import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions

/** A rewarded interstitial ad. */
interface RewardedInterstitialAd : Ad {

  /** The metadata of the ad. */
  val adMetadata: Bundle
  /** Reward item that a user receives upon completing an ad. */
  val rewardItem: RewardItem

  /** Callbacks for [RewardedInterstitialAd]. */
  var adEventCallback: RewardedInterstitialAdEventCallback?

  /** Sets the options for server side verification. */
  fun setServerSideVerificationOptions(options: ServerSideVerificationOptions)

  /** Sets the rewarded interstitial ad to display in immersive mode or not. */
  fun setImmersiveMode(immersiveMode: Boolean)

  /** Shows the rewarded interstitial ad. */
  fun show(activity: Activity, listener: OnUserEarnedRewardListener)

  companion object {
    /**
     * Loads a [RewardedInterstitialAd].
     *
     * @param adLoadCallback the callback to receive the load result.
     */
    @JvmStatic
    fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<RewardedInterstitialAd>) =
      loadAd(adRequest, adLoadCallback)

    /** Loads a [RewardedInterstitialAd]. */
    @JvmSynthetic
    public suspend fun load(adRequest: AdRequest): AdLoadResult<RewardedInterstitialAd> =
      loadAdSuspend(adRequest)

    /**
    * Generates a rewarded interstitial ad given an [adResponse] string.
    *
    * @param adLoadCallback the callback to receive the load result.
    *
    */
    @JvmStatic
    fun loadFromAdResponse(
      adResponse: String,
      adLoadCallback: AdLoadCallback<RewardedInterstitialAd>
    ) {
      val adsController = AppComponent.instance.requestDispatcher
      val responseConfig = AppComponent.instance.adResponseConfig
      // The response string is set on the shared config before the type is set and the spec is
      // built, so the spec is built with it.
      responseConfig.adResponse = adResponse
      // The spec is built on the calling thread, before the load is handed to the dispatcher.
      val spec =
        responseConfig
          .setType(AdType.REWARDED_INTERSTITIAL)
          .withFlag(false)
          .build()
          .spec()
      // This returns without waiting for the load. The result arrives only through adLoadCallback.
      adsController.dispatch {
        // Each loaded ad is wrapped in RewardedInterstitialAdImpl, so the callback receives the
        // public interface type.
        spec.loadWith(
          LoadCallbackForwarder(adLoadCallback) { RewardedInterstitialAdImpl(it) }
        )
      }
    }
  }
}
