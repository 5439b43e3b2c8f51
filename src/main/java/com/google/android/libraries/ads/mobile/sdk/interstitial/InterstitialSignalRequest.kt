/*
 * Builds interstitial signal requests. The private constructor only hands its values to
 * SignalRequest, so instances come from Builder. Builder inherits its option setters and stored
 * fields from BaseSignalRequestBuilder, and build passes the current values into a new request.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/** Represents an **Interstitial** signal request used for configuring parameters for an ad. */
public class InterstitialSignalRequest
/**
 * Because this constructor is private, Builder.build is the only way to create a request. Every
 * argument goes unchanged to SignalRequest.
 */
private constructor(
  signalType: String,
  adUnitId: String?,
  categoryExclusions: LinkedHashSet<String>,
  contentUrl: String?,
  customTargeting: LinkedHashMap<String, String>,
  googleExtras: Bundle,
  keywords: HashSet<String>,
  neighboringContentUrls: HashSet<String>,
  adSourceExtras: LinkedHashMap<String, Bundle>,
  publisherProvidedId: String?,
  requestAgent: String?,
) :
  SignalRequest(
    signalType,
    adUnitId,
    categoryExclusions,
    contentUrl,
    customTargeting,
    googleExtras,
    keywords,
    neighboringContentUrls,
    adSourceExtras,
    publisherProvidedId,
    requestAgent,
  ) {
  /** A builder for [InterstitialSignalRequest] objects. */
  public class Builder(signalType: String) :
    BaseSignalRequestBuilder<Builder>(signalType) {
    /**
     * Creates a [InterstitialSignalRequest] with the specified options.
     *
     * @return the created InterstitialSignalRequest.
     */
    public fun build(): InterstitialSignalRequest =
      InterstitialSignalRequest(
        signalType = signalType,
        adUnitId = adUnitId,
        categoryExclusions = categoryExclusions,
        contentUrl = contentUrl,
        customTargeting = customTargeting,
        googleExtras = googleExtrasBundle,
        keywords = keywords,
        neighboringContentUrls = neighboringContentUrls,
        adSourceExtras = adSourceExtrasBundles,
        publisherProvidedId = publisherProvidedId,
        requestAgent = requestAgent,
      )

    /**
     * Supplies the base builder with this instance typed as Builder, which matches the type
     * argument given to BaseSignalRequestBuilder.
     */
    override fun self(): Builder = this
  }
}
