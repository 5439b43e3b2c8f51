// Stand-in for the Google Mobile Ads (next-gen) SDK's AdRequest: the request's data and its builder.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

open class AdRequest(
  override val adUnitId: String,
  categoryExclusions: Set<String>,
  contentUrl: String?,
  customTargeting: Map<String, String>,
  googleExtrasBundle: Bundle,
  keywords: Set<String>,
  neighboringContentUrls: Set<String>,
  adSourceExtrasBundles: Map<String, Bundle>,
  publisherProvidedId: String?,
  requestAgent: String?,
) : BaseRequest(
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

  class Builder(adUnitId: String) : BaseAdRequestBuilder<Builder>(adUnitId) {
    override fun self(): Builder = this

    fun build(): AdRequest =
      AdRequest(
        requireNotNull(adUnitId) { "Ad unit ID cannot be null." },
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
