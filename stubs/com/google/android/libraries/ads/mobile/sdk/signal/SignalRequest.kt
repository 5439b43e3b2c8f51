// Stand-in for the Google Mobile Ads (next-gen) SDK's SignalRequest: a request's data with its signal type.
package com.google.android.libraries.ads.mobile.sdk.signal

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.BaseRequest

abstract class SignalRequest(
  val signalType: String,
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
)
