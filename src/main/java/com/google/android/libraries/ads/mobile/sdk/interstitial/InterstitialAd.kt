package com.google.android.libraries.ads.mobile.sdk.interstitial

import dramerex.AdFormat
import dramerex.AdLoadResultFactory
import app.ads.AdLoadResultMapper
import dramerex.AdResponseComponentImpl
import dramerex.AdsComponentHolder
import dramerex.AdsComponentImpl
import dramerex.LoadAdAction
import dramerex.LoadAdFromResponseAction
import dramerex.SuspendingExecutor
import android.app.Activity
import app.ads.SyncLock
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

/**
 * Represents an Interstitial Ad. It is used to configure the ad with methods such as
 * [adEventCallback] and [setImmersiveMode], and also loads the AdRequest to receive an ad.
 *
 * The ads are loaded and displayed using a two-step process: 1. Loading, where you pass an
 * AdRequest and receive an [InterstitialAd] that will store a loaded ad to be shown. 2. Showing,
 * where you call [InterstitialAd.show] on the loaded [InterstitialAd] to present the ad to the
 * screen.
 */
public interface InterstitialAd : Ad {

  /**
   * Both load overloads convert adRequest with SyncLock.toInternalRequest. The suspending one
   * returns the mapped result, and the callback variants report through adLoadCallback from a
   * dispatched action.
   */
  public companion object {
    /**
     * Coroutine that obtains a `InterstitialAd` for the specified `adRequest`.
     *
     * @param adRequest the ad request for obtaining the ad.
     * @return the result of the load operation.
     */
    @JvmSynthetic
    public suspend fun load(adRequest: AdRequest): AdLoadResult<InterstitialAd> =
      SuspendingExecutor.execute(
        SyncLock.toInternalRequest(adRequest),
        AdLoadResultMapper(AdLoadResultFactory, null),
      )

    /**
     * Asynchronous method that obtains an `InterstitialAd` for the specified [adRequest].
     *
     * @param adRequest the ad request for obtaining the ad.
     * @param adLoadCallback the callback to handle the ad loading event.
     */
    @JvmStatic
    public fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<InterstitialAd>) {
      (AdsComponentHolder.component.value as AdsComponentImpl)
        .adapterState
        .get()
        .dispatch(LoadAdAction(SyncLock.toInternalRequest(adRequest), adLoadCallback, null))
    }

    /**
     * Asynchronous method that requests an `InterstitialAd` to be created from the ad response
     * string.
     *
     * @param adResponse the ad response string for creating the ad.
     * @param adLoadCallback the callback to handle the ad loading event.
     */
    @JvmStatic
    public fun loadFromAdResponse(
      adResponse: String,
      adLoadCallback: AdLoadCallback<InterstitialAd>,
    ): Unit {
      // The cast requires the held component to be an AdsComponentImpl; any other implementation
      // throws ClassCastException here.
      val component = AdsComponentHolder.component.value as AdsComponentImpl
      val dispatcher = component.adapterState.get()
      // A new AdResponseComponentImpl is built on every call for the INTERSTITIAL format and this
      // adResponse. Its load parameters provider supplies the action's input.
      val loadParameterActionHolder =
        AdResponseComponentImpl(
            component.componentImpl,
            AdFormat.INTERSTITIAL,
            adResponse,
            false,
          )
          .loadParametersProvider
          .get()
      // No AdRequest is involved on this path; the ad comes only from the response string.
      dispatcher.dispatch(
        LoadAdFromResponseAction(loadParameterActionHolder, adLoadCallback, null)
      )
    }
  }

  /**
   * Ad event callback.
   *
   * The callback can be used to handle ad events such as app events and receive user interaction
   * related updates.
   */
  public var adEventCallback: InterstitialAdEventCallback?

  /**
   * Sets the immersive mode for the ad experience.
   *
   * @param enabled a boolean indicating whether the full screen ads should use the immersive mode.
   */
  public fun setImmersiveMode(enabled: Boolean)

  /**
   * Show this `InterstitialAd`.
   *
   * @param activity the `Activity` in which to show the ad.
   */
  public fun show(activity: Activity)
}
