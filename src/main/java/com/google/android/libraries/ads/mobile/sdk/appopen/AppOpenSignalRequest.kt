/*
 * Describes a signal request for app open ads; the nested Builder collects targeting fields
 * through BaseSignalRequestBuilder, and build() passes them to SignalRequest.
 */
package com.google.android.libraries.ads.mobile.sdk.appopen

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/**
 * Private, so instances come only from Builder.build().
 */
public class AppOpenSignalRequest private constructor(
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
) : SignalRequest(signalType, adUnitId, categoryExclusions, contentUrl, customTargeting,
  googleExtrasBundle, keywords, neighboringContentUrls, adSourceExtrasBundles,
  publisherProvidedId, requestAgent){

  /** Builder for [AppOpenSignalRequest]. */
  public class Builder  public constructor(signalType: String) : BaseSignalRequestBuilder<Builder> (
    signalType
  ) {
    /**
     * Returns this as the concrete Builder, the type BaseSignalRequestBuilder is parameterized
     * with, so chained calls keep that type and can end in build().
     */
    override fun self(): Builder = this

    /**
     * Each call makes a new request from the builder's current values, in the order SignalRequest
     * takes them.
     */
    public fun build(): AppOpenSignalRequest =
      AppOpenSignalRequest(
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
