/*
 * A suspendable task that, when invoked, installs an AdLoadCallbackAdapter wrapping the caller's
 * callback as the loader's result handler.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdLoader
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

internal class IconAdLoadLambda2(
  val adLoader: AdLoader,
  val callback: AdLoadCallback<IconAd>,
) : suspend () -> Unit {
  override suspend fun invoke() {
    adLoader.setResultHandler(AdLoadCallbackAdapter(callback))
  }
}
