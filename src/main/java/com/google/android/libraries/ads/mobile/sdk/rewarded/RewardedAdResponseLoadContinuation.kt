/*
 * Defers a load from an ad response into a suspend function; invoking it passes the callback and
 * RewardedAdImpl's constructor to the result forwarder. RewardedAd.loadFromAdResponse dispatches
 * it.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded

import dramerex.AdResponseLoader
import dramerex.LoadCallbackForwarder
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

internal class RewardedAdResponseLoadContinuation(
  private val adResponse: AdResponseLoader,
  private val loadCallback: AdLoadCallback<RewardedAd>
) : suspend () -> Unit {
  override suspend operator fun invoke() {
    adResponse.load(
      LoadCallbackForwarder(
        loadCallback,
        ::RewardedAdImpl,
      )
    )
  }
}
