/*
 * Builds an internal request of the rewarded type from the public AdRequest and loads it in one of
 * two ways: load dispatches a continuation that reports through a callback, and loadResult
 * suspends and returns the mapped result. Both go through createInternalRequest, so each load
 * records the request on the timer before the builder is created.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded

import dramerex.AdLoadCoordinator2
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdLoader
import dramerex.AppComponent
import dramerex.RequestType
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

/**
 * A class for loading a [RewardedAd].
 */
internal object RewardedAdLoader {

  fun load(
    adRequest: AdRequest,
    adLoadCallback: AdLoadCallback<RewardedAd>
  ) {
    AppComponent.getDefaultInstance().dispatcher.dispatch(
      RewardedAdLoadContinuation(createInternalRequest(adRequest), adLoadCallback)
    )
  }

  /**
   * Passes RewardedAdWrapFunction so that the loaded ad comes back typed as a RewardedAd.
   */
  suspend fun loadResult(request: AdRequest): AdLoadResult<RewardedAd> =
    AdLoadCoordinator2.loadMapped(
        createInternalRequest(request),
        RewardedAdWrapFunction,
    )

  private fun createInternalRequest(request: AdRequest): AdLoader {
    val appComponent = AppComponent.getDefaultInstance()
    val timer = appComponent.timer
    timer.setRequest(request)
    val value =
      timer
        .createRequestBuilder(request)
        .setRequestType(RequestType.REWARDED)
        .addFlag(false)
    return value.build().toLoader()
  }
}
