/*
 * Builds an interstitial loader from an AdRequest and runs it in one of two ways: callback-style
 * inside launch on the object from getCache(), or by suspending through AdLoadCoordinator. Both
 * paths wrap the internal result in InterstitialAdImpl.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial

import dramerex.AdLoadCoordinator
import dramerex.AdType
import dramerex.AppComponent
import dramerex.LoadCallbackAdapter
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

internal object InterstitialAdLoader {
  /** Loads an [InterstitialAd] and reports the result to [loadCallback]. */
  fun load(adRequest: AdRequest, loadCallback: AdLoadCallback<InterstitialAd>) {
    val adRequestInterface = AppComponent.getInstance().getCache()

    val request = buildAdLoader(adRequest)

    // Loading runs inside launch, so load() returns before the callback hears the result.
    adRequestInterface.launch {
      request.load(LoadCallbackAdapter(loadCallback, ::InterstitialAdImpl))
    }
  }

  /** Loads an [InterstitialAd] by suspending until the result is ready. */
  suspend fun loadAdResult(adRequest: AdRequest): AdLoadResult<InterstitialAd> {
    val request = buildAdLoader(adRequest)
    return AdLoadCoordinator.loadAd(request) { InterstitialAdImpl(it) }
  }

  /** Builds the interstitial loader for [adRequest]. */
  private fun buildAdLoader(adRequest: AdRequest) =
    AppComponent.getInstance().getNetworkInfo().let { builder ->
      builder.prepare(adRequest)
      // prepare() runs on the builder before the request and ad type are set, and preloading is
      // turned off for these loads.
      builder
        .setAdRequest(adRequest)
        .setAdType(AdType.INTERSTITIAL)
        .setPreload(false)
        .build()
        .adLoader()
    }
}
