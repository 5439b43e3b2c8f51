/*
 * Holds the parameters for generating an icon-ad signal. A signal type and the general targeting
 * fields go to SignalRequest, and the same four icon settings as an ad request are exposed through
 * IconRequest. The private constructor means instances come only from Builder. Builder takes the
 * signal type up front, gathers the general fields through BaseSignalRequestBuilder and keeps the
 * icon settings in its own fields. build snapshots the current values into a new request.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/**
 * Represents a request to generate a signal for an icon ad.
 */
public class IconSignalRequest private constructor(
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
  override val iconAdPlacement: IconAdPlacement,
  override val adChoicesPlacement: AdChoicesPlacement,
  override val correlator: String,
  override val isImageLoadingDisabled: Boolean,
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
),
  IconRequest {
  /** Builder for constructing [IconSignalRequest]s. */
  public class Builder(signalType: String) :
    BaseSignalRequestBuilder<Builder>(signalType),
    IconRequest.Builder<Builder> {
    /**
     * These defaults apply when no setter is called: unspecified icon placement, AdChoices at the
     * top right, and image downloading enabled.
     */
    private var iconAdPlacement: IconAdPlacement = IconAdPlacement.UNSPECIFIED
    private var correlator: String = ""
    private var adChoicesPlacement: AdChoicesPlacement = AdChoicesPlacement.TOP_RIGHT
    private var imageLoadingDisabled: Boolean = false

    override fun self(): Builder = this

    /**
     * Each setter overwrites the earlier value and returns the same builder, so the last call
     * before build wins.
     */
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

    /** Builds an [IconSignalRequest]. */
    public fun build(): IconSignalRequest {
      // Unlike the ad request builder, this passes the ad unit ID on unchecked, so it may be null.
      // The arguments are positional and must follow the constructor's parameter order.
      return IconSignalRequest(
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
        iconAdPlacement,
        adChoicesPlacement,
        correlator,
        imageLoadingDisabled,
      )
    }
  }
}
