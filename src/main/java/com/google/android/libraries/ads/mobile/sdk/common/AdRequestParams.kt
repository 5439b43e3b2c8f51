package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

/**
 * Contains all ad request parameters, including request parameters from both Google SDK and other
 * ad sources.
 *
 * @param adUnitId the adUnitId to be loaded.
 * @param googleExtrasBundle the map of Extra parameters to pass to the AdRequest from Google.
 * @param adSourceExtrasBundles the map of AdSources - ExtrasBundles to be passed to the specified
 *   ad source.
 */
public class AdRequestParams(
  public val adUnitId: String,
  public val googleExtrasBundle: Bundle,
  public val adSourceExtrasBundles: Map<AdSource<AdapterAd>, Bundle>,
  private val baseRequest: BaseRequest,
) {

  /**
   * Builds the request from two sources. adUnitId and both extras come from this object:
   * googleExtrasBundle becomes extrasBundle and adSourceExtrasBundles becomes
   * mediationExtrasBundles. Every other field is copied from baseRequest.
   */
  internal fun toAdRequest(): AdRequest {
    return AdRequest(
      adUnitId = adUnitId,
      categoryExclusions = baseRequest.categoryExclusions,
      contentUrl = baseRequest.contentUrl,
      customTargeting = baseRequest.customTargeting,
      extrasBundle = googleExtrasBundle,
      keywords = baseRequest.keywords,
      neighboringContentUrls = baseRequest.neighboringContentUrls,
      mediationExtrasBundles = adSourceExtrasBundles,
      publisherProvidedId = baseRequest.publisherProvidedId,
      requestAgent = baseRequest.requestAgent,
      placementId = baseRequest.placementId,
    )
  }
}
