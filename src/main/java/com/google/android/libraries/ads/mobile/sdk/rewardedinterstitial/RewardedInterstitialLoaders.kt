/*
 * Turns a public AdRequest into an internal spec tagged as rewarded interstitial, then loads it
 * either through a callback handed to the shared request dispatcher or by suspending until a
 * result arrives. Both paths wrap the loaded ad in RewardedInterstitialAdImpl.
 */
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial

import dramerex.AdLoadCoordinator
import dramerex.AdRequestSpec
import dramerex.AdType
import dramerex.AppComponent
import dramerex.LoadCallbackForwarder

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

internal fun loadAd(
  adRequest: AdRequest,
  adLoadCallback: AdLoadCallback<RewardedInterstitialAd>
) {
  val adsController = AppComponent.instance.requestDispatcher
  val spec = createInternalRequest(adRequest)
  adsController.dispatch {
    // The forwarder converts the loaded ad to RewardedInterstitialAdImpl before it reaches
    // adLoadCallback.
    spec.loadWith(
      LoadCallbackForwarder(adLoadCallback) { RewardedInterstitialAdImpl(it) }
    )
  }
}

internal suspend fun loadAdSuspend(adRequest: AdRequest): AdLoadResult<RewardedInterstitialAd> {
  val spec = createInternalRequest(adRequest)
  // The mapping lambda wraps the loaded ad so the result carries the public interface type.
  return AdLoadCoordinator.loadAdMapped(spec) { RewardedInterstitialAdImpl(it) }
}

private fun createInternalRequest(request: AdRequest): AdRequestSpec {
  val resultBase = AppComponent.instance.requestConfig
  resultBase.request = request
  return resultBase
    .requestBuilder(request)
    .setType(AdType.REWARDED_INTERSTITIAL)
    .withFlag(false)
    .build()
    .spec()
}
