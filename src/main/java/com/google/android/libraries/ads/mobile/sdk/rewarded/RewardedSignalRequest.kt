/*
 * Defines a signal request type for rewarded ads whose constructor is private, so the nested
 * Builder is the only way to create one. The builder collects the fields through
 * BaseSignalRequestBuilder, and build copies the collected values unchanged into the SignalRequest
 * superclass.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/**
 * A class to create a [SignalRequest] for a Rewarded ad.
 */
public class RewardedSignalRequest private constructor(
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
  requestAgent: String?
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
  requestAgent
) {

  /**
   * signalType is fixed when the builder is created and is handed to the base builder.
   */
  public class Builder(signalType: String) :
    BaseSignalRequestBuilder<Builder>(signalType) {
    /**
     * Returns this builder typed as Builder, so setters inherited from the base builder return the
     * concrete type and calls can chain into build.
     */
    override fun self(): Builder = this

    /**
     * Builds the [RewardedSignalRequest].
     */
    public fun build(): RewardedSignalRequest =
      RewardedSignalRequest(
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
        requestAgent
      )
  }
}
