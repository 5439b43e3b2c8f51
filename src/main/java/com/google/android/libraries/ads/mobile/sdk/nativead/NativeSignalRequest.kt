package com.google.android.libraries.ads.mobile.sdk.nativead

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.common.BaseRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeAdType
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeMediaAspectRatio
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.SwipeGestureDirection
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/**
 * A signal request for a native ad.
 *
 * This class defines parameters that can be sent as a signal to Google Mobile Ads.
 *
 * @property nativeAdTypes The desired native types for this ad.
 * @property customFormatIds The custom format IDs registered to your account.
 * @property isImageLoadingDisabled The option to disable automatic download of all image assets.
 * @property mediaAspectRatio The desired aspect ratio of media assets.
 * @property adChoicesPlacement The corner position for the AdChoices icon.
 * @property videoOptions Settings for video assets.
 * @property customClickGestureDirection The click gesture direction for custom click gesture.
 * @property customClickGestureAllowTaps Indicates if user taps are enabled for custom click
 *   gesture.
 * @property customMuteThisAdRequested Indicates if mute this ad enabled.
 * @property adSize The desired ad size for the ad.
 * @property adSizes The list of desired ad sizes for the ad.
 * @property manualImpressionRequested Indicates if manual impression enabled.
 */
public class NativeSignalRequest
/**
 * Only Builder.build() can create an instance, so every request comes from a builder's current
 * state.
 */
private constructor(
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
  override val nativeAdTypes: List<NativeAdType>,
  override val customFormatIds: List<String>,
  override val isImageLoadingDisabled: Boolean,
  override val mediaAspectRatio: NativeMediaAspectRatio,
  override val adChoicesPlacement: AdChoicesPlacement,
  override val videoOptions: VideoOptions?,
  override val customClickGestureDirection: SwipeGestureDirection?,
  override val customClickGestureAllowTaps: Boolean,
  customMuteThisAdRequested: Boolean,
  override val adSize: AdSize?,
  override val adSizes: List<AdSize>,
  override val manualImpressionRequested: Boolean,
) :
  SignalRequest(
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
  NativeRequest,
  BannerRequest {

  override val customMuteThisAdRequested: Boolean = false
  /**
   * Builder class for [NativeSignalRequest].
   *
   * This class is not thread safe.
   */
  public class Builder(signalType: String) :
    BaseSignalRequestBuilder<Builder>(signalType),
    BannerRequest.Builder<Builder>,
    NativeRequest.Builder<Builder> {

    /**
     * The lists start empty and replace whole on each set, so a built request never shares a list
     * with the builder.
     */
    private var nativeAdTypes: List<NativeAdType> = emptyList()
    private var customFormatIds: List<String> = emptyList()
    private var imageLoadingDisabled: Boolean = false

    /**
     * UNKNOWN is sent when the caller never chooses a ratio.
     */
    private var mediaAspectRatio: NativeMediaAspectRatio = NativeMediaAspectRatio.UNKNOWN
    /**
     * This default matches the TOP_RIGHT placement named in setAdChoicesPlacement's docs.
     */
    private var adChoicesPlacement: AdChoicesPlacement = AdChoicesPlacement.TOP_RIGHT
    private var videoOptions: VideoOptions? = null
    /**
     * Stays null, with taps false, until enableCustomClickGestureDirection is called.
     */
    private var customClickGestureDirection: SwipeGestureDirection? = null

    private var customClickGestureAllowTaps: Boolean = false

    /**
     * adSize and adSizes change only together, through setAdSize or setAdSizes, so adSize is
     * always null or the first entry of adSizes.
     */
    private var adSize: AdSize? = null
    private var adSizes: List<AdSize> = emptyList()
    private var manualImpressionRequested: Boolean = false
    /**
     * Lets the generic base builder return this concrete Builder, so chained calls keep access to
     * the native setters.
     */
    override fun self(): Builder = this

    /**
     * Registers custom formats.
     *
     * @param customFormatIds The custom format ids for this request.
     */
    public override fun setCustomFormatIds(customFormatIds: List<String>): Builder = apply {
      // Copies the list, so later changes to the caller's list don't reach this builder or
      // requests built from it.
      this.customFormatIds = customFormatIds.toList()
    }

    /**
     * Disables image downloading during the ad request. By default, image assets are downloaded.
     */
    public override fun disableImageDownloading(): Builder = apply { this.imageLoadingDisabled = true }

    /**
     * Sets the desired types for requested ad.
     *
     * @param nativeAdTypes The list of [NativeAdType] for this request.
     */
    public fun setNativeAdTypes(nativeAdTypes: List<NativeAdType>): Builder = apply {
      // Copies for the same reason as customFormatIds: later changes to the caller's list stay
      // out.
      this.nativeAdTypes = nativeAdTypes.toList()
    }

    /**
     * Sets the desired placement of the AdChoices icon. If not provided, defaults to
     * [AdChoicesPlacement.TOP_RIGHT].
     *
     * @param adChoicesPlacement A placement in this [Builder].
     */
    public override fun setAdChoicesPlacement(adChoicesPlacement: AdChoicesPlacement): Builder = apply {
      this.adChoicesPlacement = adChoicesPlacement
    }

    /**
     * Sets a [VideoOptions] for a video asset.
     *
     * @param videoOptions The [VideoOptions] for a video asset
     */
    public override fun setVideoOptions(videoOptions: VideoOptions): Builder = apply {
      this.videoOptions = videoOptions
    }

    /**
     * Sets the desired aspect ratio for any media assets.
     *
     * @param mediaAspectRatio The [NativeMediaAspectRatio] for media assets.
     */
    public override fun setMediaAspectRatio(mediaAspectRatio: NativeMediaAspectRatio): Builder = apply {
      this.mediaAspectRatio = mediaAspectRatio
    }

    /**
     * A single size also becomes a one-element list, so a reader of either field sees the same
     * choice.
     */
    public override fun setAdSize(adSize: AdSize): Builder = apply {
      this.adSize = adSize
      this.adSizes = listOf(adSize)
    }

    public override fun setAdSizes(adSizes: List<AdSize>): Builder = apply {
      // The first size becomes adSize, and an empty list leaves it null. For example, [A, B] gives
      // adSize A and adSizes [A, B].
      this.adSize = adSizes.firstOrNull()
      // Copied so the caller can't change the sizes after they are set. Calling either size setter
      // replaces both fields.
      this.adSizes = adSizes.toList()
    }

    public override fun setManualImpressionEnabled(enabled: Boolean): Builder = apply {
      this.manualImpressionRequested = enabled
    }

    /**
     * Enables custom click gesture for the [NativeAd] with a supported [SwipeGestureDirection].
     *
     * @param customClickGestureDirection The desired [SwipeGestureDirection] for custom click
     *   gesture.
     * @param customClickGestureAllowTaps Whether taps are allowed in addition to the custom click
     *   gesture.
     */
    public override fun enableCustomClickGestureDirection(
      customClickGestureDirection: SwipeGestureDirection,
      customClickGestureAllowTaps: Boolean,
    ): Builder = apply {
      // Direction and tap permission are always set together; a later call overwrites both.
      this.customClickGestureDirection = customClickGestureDirection
      this.customClickGestureAllowTaps = customClickGestureAllowTaps
    }

    /** Builds the [NativeSignalRequest]. */
    public fun build(): NativeSignalRequest =
      NativeSignalRequest(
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
        nativeAdTypes,
        customFormatIds,
        imageLoadingDisabled,
        mediaAspectRatio,
        adChoicesPlacement,
        videoOptions,
        customClickGestureDirection,
        customClickGestureAllowTaps,
        false,
        adSize,
        adSizes,
        manualImpressionRequested,
      )

    /** Returns this builder as its [BaseRequestBuilder]. */
    override fun asBaseBuilder(): BaseRequestBuilder<*> = this
  }
}
