/*
 * Defers a rewarded ad load into a suspend function; invoking it loads through the AdLoader and
 * passes RewardedAdImpl's constructor to the result forwarder along with the callback.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded

import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdLoader
import dramerex.LoadCallbackForwarder
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

internal class RewardedAdLoadContinuation(
  private val loader: AdLoader,
  private val loadCallback: AdLoadCallback<RewardedAd>
) : suspend () -> Unit {
  override suspend operator fun invoke() {
    loader.load(LoadCallbackForwarder(loadCallback, ::RewardedAdImpl))
  }
}
