/*
 * Entry points for requesting icon ads, both using buildRequest to turn an IconAdRequest into an
 * AdLoadRequest. loadIconAd returns at once after submitting a task to the shared ad load scope,
 * and the result reaches the callback later. loadIconAdSuspend instead waits on the coordinator
 * and converts the loaded ad through the same icon ad factory that the callback adapter uses.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.AdLoadCoordinator2
import dramerex.AdLoadRequest
import dramerex.IconAdPlacements
import dramerex.RequestType
import di.container.ServiceLocator
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult

object IconAdLoader {

  fun loadIconAd(adRequest: IconAdRequest, adLoadCallback: AdLoadCallback<IconAd>) {
    val adLoadRequest = buildRequest(adRequest)
    val serviceLocator = ServiceLocator.getInstance()
    serviceLocator.adLoadScope.submit(
      IconAdLoadLambda(adLoadRequest, adLoadCallback)
    )
  }

  suspend fun loadIconAdSuspend(request: IconAdRequest): AdLoadResult<IconAd> {
    val adLoadRequest = buildRequest(request)
    return AdLoadCoordinator2.loadAdTransformed(
      adLoadRequest,
      MultiFormatAdFunction(AdLoadCallbackAdapter.IconAdResultFactory),
    )
  }

  private fun buildRequest(request: IconAdRequest): AdLoadRequest {
    val serviceLocator = ServiceLocator.getInstance()
    val adLoadRequest =
      serviceLocator.requestComponentBuilder.run {
        setRequest(request)
        setCorrelator(request)
        setImageLoadingDisabled(request)
        setPlacementOverrides(request)
        setIconAdPlacement(IconAdPlacements.from(request))
        setAdChoicesPlacement(IconAdPlacements.from(request))
        setRequestType(RequestType.ICON)
        setFallbackEnabled(false)
        build().toAdLoadRequest()
      }
    return adLoadRequest
  }
}
