package com.google.android.libraries.ads.mobile.sdk.rewarded

import dramerex.AppComponent
import dramerex.RequestType
import android.app.Activity
import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

/**
 * An interface for loading and showing a rewarded ad. When an ad is rewarded, an [OnUserEarnedRewardListener] is invoked along with a [RewardItem] if you set it to do so.
 */
interface RewardedAd : Ad {

  /**
   * The current [RewardItem] of this ad.
   */
  val rewardItem: RewardItem

  /**
   * The [RewardedAdEventCallback] for the rewarded ad.
   */
  override var adEventCallback: RewardedAdEventCallback?

  /**
   * Set the custom data to be verified and passed through in a server-to-server callback.
   *
   * ```
   * val options = ServerSideVerificationOptions("userId", "customData")
   * rewardedAd.setServerSideVerificationOptions(options)
   * ```
   *
   * @param options The [ServerSideVerificationOptions] to be set.
   */
  fun setServerSideVerificationOptions(options: ServerSideVerificationOptions)

  /**
   * Shows this ad with fullscreen content.
   *
   * ```
   * rewardedAd.show(activity) { reward -> /* Reward the user. */ }
   * ```
   *
   * @param activity an Activity context to show the ad
   * @param onUserEarnedRewardListener the listener to be notified when a user earns a reward
   */
  fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

  /**
   * Sets whether the ad will be rendered in immersive mode.
   *
   * @param immersiveMode whether ad should be shown in immersive mode
   */
  fun setImmersiveMode(immersiveMode: Boolean)

  /**
   * Returns the ad metadata of the [RewardedAd].
   */
  val adMetadata: Bundle

  companion object {

    /**
     * Loads a [RewardedAd].
     */
    @JvmStatic
    fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<RewardedAd>) {
      // Returns after handing the load to the dispatcher; adLoadCallback receives the result.
      RewardedAdLoader.load(adRequest, adLoadCallback)
    }

    /**
     * Loads a [RewardedAd] and returns the result asynchronously.
     */
    suspend fun load(request: AdRequest): AdLoadResult<RewardedAd> {
      // Suspends until the result is ready; builds its request the same way as the callback
      // variant.
      return RewardedAdLoader.loadResult(request)
    }

    /**
     * Loads a [RewardedAd] from an ad response string.
     *
     * @param adResponse the ad response string to load the ad from.
     * @param adLoadCallback the callback notified with the loading result.
     */
    @JvmStatic
    fun loadFromAdResponse(
      adResponse: String,
      adLoadCallback: AdLoadCallback<RewardedAd>
    ) {
      // Unlike load, this path never touches the timer; the request comes from the response string
      // alone.
      val dispatcher = AppComponent.getDefaultInstance().dispatcher
      val requestBuilder = AppComponent.getDefaultInstance().adResponseRequestBuilder
      // Must precede build(), or the built loader would not carry this response.
      requestBuilder.setAdResponse(adResponse)
      // REWARDED here matches RewardedAdLoader, so a response-based load yields the same ad type
      // as a request-based one.
      val loader =
        requestBuilder
          .setRequestType(RequestType.REWARDED)
          .addFlag(false)
          .build()
          .toResponseLoader()
      // The load runs when the dispatcher invokes the continuation, and adLoadCallback is notified
      // from there.
      dispatcher.dispatch(RewardedAdResponseLoadContinuation(loader, adLoadCallback))
    }
  }
}
