/*
 * Collects the settings for a banner signal request: a signal type, an optional ad unit ID,
 * targeting values from the base builder, ad sizes, video options and a manual-impression flag.
 * Callers create a Builder with the signal type, chain setters that each return the same builder,
 * then call build to copy the current values into a new request. Unlike the banner ad request,
 * neither the ad unit ID nor the ad size is required here.
 */
package com.google.android.libraries.ads.mobile.sdk.banner

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.BaseRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/**
 * ConcreteBanner signal request.
 *
 * @see com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest
 */
public class BannerSignalRequest private constructor(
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
  public override val adSize: AdSize?,
  public override val adSizes: List<AdSize>,
  public override val videoOptions: VideoOptions?,
  public override val manualImpressionRequested: Boolean,
) :
  SignalRequest(
    signalType = signalType,
    adUnitId = adUnitId,
    categoryExclusions = categoryExclusions,
    contentUrl = contentUrl,
    customTargeting = customTargeting,
    googleExtrasBundle = googleExtrasBundle,
    keywords = keywords,
    neighboringContentUrls = neighboringContentUrls,
    adSourceExtrasBundles = adSourceExtrasBundles,
    publisherProvidedId = publisherProvidedId,
    requestAgent = requestAgent,
  ),
  BannerRequest {
  public class Builder(signalType: String) :
    BaseSignalRequestBuilder<Builder>(signalType), BannerRequest.Builder<Builder> {
    private var adSize: AdSize? = null
    /**
     * Until setAdSize or setAdSizes is called, adSize stays null and this list stays empty, and
     * build passes both through unchanged.
     */
    private var adSizes = emptyList<AdSize>()
    private var videoOptions: VideoOptions? = null
    /**
     * Passed to the request as manualImpressionRequested.
     */
    private var manualImpressionEnabled = false

    override fun self(): Builder = this

    /**
     * Replaces any earlier list with a one-element list, so whichever size setter runs last
     * decides both fields.
     */
    public fun setAdSize(adSize: AdSize): Builder {
      this.adSize = adSize
      this.adSizes = listOf(adSize)
      return this
    }

    /**
     * For [A, B], adSize becomes A and adSizes [A, B]. first() throws NoSuchElementException on an
     * empty list, and toList makes a new list.
     */
    public fun setAdSizes(adSizes: List<AdSize>): Builder {
      this.adSize = adSizes.first()
      this.adSizes = adSizes.toList()
      return this
    }

    public override fun setVideoOptions(videoOptions: VideoOptions): Builder {
      this.videoOptions = videoOptions
      return this
    }

    public override fun setManualImpressionEnabled(manualImpressionEnabled: Boolean): Builder {
      this.manualImpressionEnabled = manualImpressionEnabled
      return this
    }

    /**
     * Performs no validation: a null ad unit ID or ad size goes straight into the request.
     */
    public fun build(): BannerSignalRequest {
      return BannerSignalRequest(
        signalType = signalType,
        adUnitId = adUnitId,
        categoryExclusions = categoryExclusions,
        contentUrl = contentUrl,
        customTargeting = customTargeting,
        googleExtrasBundle = googleExtrasBundle,
        keywords = keywords,
        neighboringContentUrls = neighboringContentUrls,
        adSourceExtrasBundles = adSourceExtrasBundles,
        publisherProvidedId = publisherProvidedId,
        requestAgent = requestAgent,
        adSize = adSize,
        adSizes = adSizes,
        videoOptions = videoOptions,
        manualImpressionRequested = manualImpressionEnabled,
      )
    }

    final override fun asBaseBuilder(): BaseRequestBuilder<*> = this
  }
}
