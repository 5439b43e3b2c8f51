/*
 * Holds the parameters for loading an icon ad. The general targeting fields go straight to
 * AdRequest, and four icon settings (icon placement, AdChoices placement, correlator and the
 * image-loading flag) are exposed as IconRequest properties. Instances come only from Builder,
 * because the constructor is private. Builder collects the general fields through
 * BaseAdRequestBuilder and the icon settings in its own fields, and build copies the current
 * values into a new request, so later setter calls do not change requests already built.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdRequestBuilder

/**
 * Represents a request to load an icon ad. Load it by calling [IconAd.load] with an
 * [IconAdRequest].
 */
public class IconAdRequest private constructor(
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
  override val iconAdPlacement: IconAdPlacement,
  override val adChoicesPlacement: AdChoicesPlacement,
  override val correlator: String,
  override val isImageLoadingDisabled: Boolean,
) : AdRequest(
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
),
  IconRequest {
  /** Builder for constructing [IconAdRequest]s. */
  public class Builder(adUnitId: String) :
    BaseAdRequestBuilder<Builder>(adUnitId),
    IconRequest.Builder<Builder> {
    /**
     * These defaults apply when the matching setter is never called: unspecified icon placement,
     * AdChoices at the top right, and images downloaded.
     */
    private var iconAdPlacement: IconAdPlacement = IconAdPlacement.UNSPECIFIED
    private var correlator: String = ""
    private var adChoicesPlacement: AdChoicesPlacement = AdChoicesPlacement.TOP_RIGHT
    private var imageLoadingDisabled: Boolean = false

    /**
     * Lets the generic base builder return this instance typed as Builder, so inherited setters
     * chain with the icon setters.
     */
    override fun self(): Builder = this

    override fun setCorrelator(correlator: String) = apply { this.correlator = correlator }

    override fun setIconAdPlacement(placement: IconAdPlacement) = apply {
      this.iconAdPlacement = placement
    }

    /** Set the AdChoices placement. */
    override fun setAdChoicesPlacement(adChoicesPlacement: AdChoicesPlacement): Builder = apply {
      this.adChoicesPlacement = adChoicesPlacement
    }

    /** Disables image downloading for the icon image. */
    override fun disableImageDownloading(): Builder = apply { imageLoadingDisabled = true }

    /** Builds an [IconAdRequest]. */
    public fun build(): IconAdRequest {
      // The ad unit ID comes from the base builder; if it is null, requireNotNull throws
      // IllegalArgumentException with this message and no request is built.
      val adUnitId = requireNotNull(adUnitId) { "Ad unit ID cannot be null." }
      return IconAdRequest(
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
        iconAdPlacement,
        adChoicesPlacement,
        correlator,
        imageLoadingDisabled,
      )
    }
  }
}
