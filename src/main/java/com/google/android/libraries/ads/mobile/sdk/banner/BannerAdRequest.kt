package com.google.android.libraries.ads.mobile.sdk.banner

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.BaseRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions

/**
 * Represents a request for a banner ad.
 *
 * You can define various targeting criteria and other settings to tailor the ad request
 * to your specific needs. Once configured, the `BannerAdRequest` can be used to load a
 * banner ad from the Google Mobile Ads SDK.
 *
 * To create an instance of `BannerAdRequest`, use [Builder] and pass the required
 * parameters, such as the ad unit ID and the desired ad size.
 *
 * @param adUnitId The ad unit ID for the banner ad.
 * @param adSize The desired ad size for the banner ad.
 */
public class BannerAdRequest private constructor(
  adUnitId: String,
  categoryExclusions: Set<String>,
  contentUrl: String?,
  customTargeting: Map<String, String>,
  googleExtrasBundle: Bundle,
  keywords: Set<String>,
  neighboringContentUrls: Set<String>,
  adSourceExtrasBundles: Map<String, Bundle>,
  publisherProvidedId: String?,
  requestAgent: String?,
  public override val adSize: AdSize,
  public override val adSizes: List<AdSize>,
  public override val videoOptions: VideoOptions?,
  public override val manualImpressionRequested: Boolean,
) :
  AdRequest(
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

  /**
   * The private constructor keeps adSize equal to the first entry of adSizes, and both public
   * constructors below derive one from the other.
   */
  public class Builder private constructor(
    adUnitId: String,
    public val adSize: AdSize,
    public val adSizes: List<AdSize>,
  ) : BaseAdRequestBuilder<Builder>(adUnitId), BannerRequest.Builder<Builder> {
    private var videoOptions: VideoOptions? = null
    private var manualImpressionEnabled = false

    /**
     * Single-size form: adSizes is built from adSize alone.
     */
    public constructor(
      adUnitId: String,
      adSize: AdSize
    ) : this(adUnitId = adUnitId, adSize = adSize, adSizes = listOf(adSize))

    /**
     * Multi-size form: adSize is the first entry, so [a, b] gives adSize a. An empty list throws
     * NoSuchElementException from first(). toList() takes a copy, so later changes to the caller's
     * list don't reach the request.
     */
    public constructor(
      adUnitId: String,
      adSizes: List<AdSize>
    ) : this(
      adUnitId = adUnitId,
      adSize = adSizes.first(),
      adSizes = adSizes.toList(),
    )

    override fun self(): Builder = this

    public override fun setVideoOptions(videoOptions: VideoOptions): Builder {
      this.videoOptions = videoOptions
      return this
    }

    public override fun setManualImpressionEnabled(manualImpressionEnabled: Boolean): Builder {
      this.manualImpressionEnabled = manualImpressionEnabled
      return this
    }

    /**
     * Throws IllegalArgumentException when adUnitId was never set; every other field is passed on
     * as set. manualImpressionEnabled becomes manualImpressionRequested and stays false unless
     * set.
     */
    public fun build(): BannerAdRequest {
      return BannerAdRequest(
        adUnitId = adUnitId ?: throw IllegalArgumentException("Ad unit ID cannot be null."),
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
        manualImpressionRequested = manualImpressionEnabled
      )
    }

    final override fun asBaseBuilder(): BaseRequestBuilder<*> = this
  }
}
