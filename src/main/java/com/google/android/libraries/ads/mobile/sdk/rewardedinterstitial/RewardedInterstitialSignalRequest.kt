/*
 * Describes a signal request for rewarded interstitial ads that can only be created through its
 * nested Builder, because the constructor is private. The builder collects its fields through
 * BaseSignalRequestBuilder, and build() copies them into a new instance, which passes them
 * unchanged to SignalRequest.
 */
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial

import android.os.Bundle

import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/** A signal request for rewarded interstitial ads. */
class RewardedInterstitialSignalRequest
private constructor(
  signalType: String,
  adUnitId: String?,
  categoryExclusions: Set<String>,
  contentUrl: String?,
  customTargeting: Map<String, String>,
  googleExtrasBundle: Bundle,
  keywords: Set<String>,
  neighboringContentUrls: Set<String>,
  adSourceExtrasBundles: Map<String, Bundle>,
  publisherProvidedId: String?,
  requestAgent: String?,
) : SignalRequest(
  signalType,
  adUnitId,
  categoryExclusions,
  contentUrl,
  customTargeting,
  googleExtrasBundle,
  keywords,
  neighboringContentUrls,
  adSourceExtrasBundles,
  publisherProvidedId,
  requestAgent,
) {

  class Builder(signalType: String) : BaseSignalRequestBuilder<Builder>(signalType) {
    /**
     * Returning this as Builder lets the inherited setters chain straight into build().
     */
    override fun self() = this

    /**
     * Each call creates a new request from the builder's current values.
     */
    fun build(): RewardedInterstitialSignalRequest =
      RewardedInterstitialSignalRequest(
        signalType,
        adUnitId,
        categoryExclusions,
        contentUrl,
        customTargeting,
        googleExtrasBundle,
        keywords,
        neighboringContentUrls,
        adSourceExtrasBundles,
        publisherProvidedId,
        requestAgent,
      )
  }
}
