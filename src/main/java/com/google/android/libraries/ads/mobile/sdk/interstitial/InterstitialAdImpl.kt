/*
 * Wraps an AdResponseFactory as the public InterstitialAd, so every member reads from or passes
 * straight through to that one internal object.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial

import dramerex.AdResponseFactory
import dramerex.CallbackProperty
import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** [InterstitialAd] that forwards its calls to the internal interstitial ad. */
internal class InterstitialAdImpl(
  private val internalInterstitialAd: AdResponseFactory,
) : InterstitialAd {

  /**
   * Starts as null; the lambda hands an assigned callback on to the internal ad's event
   * dispatcher.
   */
  override var adEventCallback: InterstitialAdEventCallback? by
    CallbackProperty(null) { value ->
      internalInterstitialAd.getEventDispatcher().setAdEventCallback(value)
    }

  override fun setImmersiveMode(immersiveMode: Boolean) {
    internalInterstitialAd.setImmersiveMode(immersiveMode)
  }

  override fun destroy() {
    internalInterstitialAd.destroy()
  }

  override fun show(activity: Activity) = internalInterstitialAd.show(activity)

  /**
   * Has no backing field, so each read asks the internal ad again.
   */
  override val responseInfo: ResponseInfo
    get() = internalInterstitialAd.getResponseInfo()
}
