package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.AdRequestProcessor
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

/** Suspend task that processes the request, reporting through an adapter for [adLoadCallback]. */
internal class IconAdLoadLambda(
    val adProcessor: AdRequestProcessor,
    val adLoadCallback: AdLoadCallback<IconAd>,
) : suspend () -> Unit {
  /**
   * processRequest receives an AdLoadCallbackAdapter wrapping adLoadCallback, not adLoadCallback
   * itself.
   */
  override suspend fun invoke() {
    adProcessor.processRequest(AdLoadCallbackAdapter(adLoadCallback))
  }
}
