package com.google.android.libraries.ads.mobile.sdk.nativead

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.BaseRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeAdType
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeMediaAspectRatio
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.SwipeGestureDirection

/**
 * Request for native, banner and custom native ads at once, since it implements both NativeRequest
 * and BannerRequest. The constructor is private, so instances only come from Builder.build().
 */
class NativeAdRequest
private constructor(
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
    override val nativeAdTypes: List<NativeAd.NativeAdType>,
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
    AdRequest(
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
    /**
     * A builder class for creating a [NativeAdRequest].
     *
     * @param adUnitId the ad unit ID to load the ad on.
     * @param nativeAdTypes the list of native ad types to load.
     */
    class Builder(adUnitId: String, private val nativeAdTypes: List<NativeAdType>) :
        BaseAdRequestBuilder<Builder>(adUnitId),
        NativeRequest.Builder<Builder>,
        BannerRequest.Builder<Builder> {
        /**
         * Defaults: UNKNOWN aspect ratio, images downloaded, AdChoices at TOP_RIGHT, no video
         * options, no custom click gesture, no banner size, impressions not manual, no custom
         * format IDs.
         */
        private var mediaAspectRatio = NativeMediaAspectRatio.UNKNOWN
        private var imageLoadingDisabled = false
        private var adChoicesPlacement = AdChoicesPlacement.TOP_RIGHT
        private var videoOptions: VideoOptions? = null
        private var customClickGestureDirection: SwipeGestureDirection? = null
        private var customClickGestureAllowTaps = false
        private var adSize: AdSize? = null
        private var manualImpressionRequested = false
        private var customFormatIds: List<String> = emptyList()
        private var adSizes: List<AdSize> = emptyList()

        /** Returns the builder for chaining. */
        public override fun self(): Builder = this

        /**
         * Sets the ad size to show ads through SDK rendered banners.
         *
         * By default, no ad size is set.
         */
        public override fun setAdSize(adSize: AdSize): Builder =
            self().apply {
                this.adSize = adSize
                // Overwrites both adSize and adSizes, as setAdSizes does, so whichever of the two
                // setters runs last decides both fields.
                adSizes = listOf(adSize)
            }

        /**
         * Sets the list of ad sizes to show ads through SDK rendered banners.
         *
         * By default, this list is empty.
         */
        public override fun setAdSizes(adSizes: List<AdSize>): Builder =
            self().apply {
                // The first entry becomes adSize, so an empty list resets adSize to null. For
                // example, sizes [a, b] give adSize a and adSizes [a, b].
                adSize = adSizes.firstOrNull()
                // Copied, so later changes to the caller's list do not reach this builder or the
                // built request.
                this.adSizes = adSizes.toList()
            }

        /**
         * Each call overwrites the previous value; the default is false.
         */
        override fun setManualImpressionEnabled(manualImpressionRequested: Boolean): Builder {
            return self().apply {
                this@Builder.manualImpressionRequested = manualImpressionRequested
            }
        }

        /**
         * Copied for the same reason as adSizes; an empty list restores the default.
         */
        public override fun setCustomFormatIds(customFormatIds: List<String>): Builder =
            self().apply { this@Builder.customFormatIds = customFormatIds.toList() }

        /**
         * The preferred media aspect ratio of the loaded ad.
         *
         * By default, this is unknown.
         */
        public override fun setMediaAspectRatio(mediaAspectRatio: NativeMediaAspectRatio): Builder =
            self().apply { this@Builder.mediaAspectRatio = mediaAspectRatio }

        /**
         * Sets whether the image assets of the native ads should not be downloaded.
         *
         * By default, this is `false`.
         */
        public override fun disableImageDownloading(): Builder =
            self().apply { imageLoadingDisabled = true }

        /**
         * Sets the preferred position for the AdChoices icon.
         *
         * By default, this is [AdChoicesPlacement.TOP_RIGHT].
         */
        public override fun setAdChoicesPlacement(adChoicesPlacement: AdChoicesPlacement): Builder =
            self().apply { this@Builder.adChoicesPlacement = adChoicesPlacement }

        /** Sets the video options of the native ad. */
        public override fun setVideoOptions(videoOptions: VideoOptions): Builder =
            self().apply { this@Builder.videoOptions = videoOptions }

        /**
         * If using custom gestures for MediaView, this specifies the direction that will trigger the
         * click action for the ad. It also determines if taps on the MediaView should trigger the
         * click action.
         *
         * By default, this is `null`.
         *
         * @param customClickGestureAllowTaps - whether taps on the MediaView should trigger the
         *   click action.
         */
        public override fun enableCustomClickGestureDirection(
            customClickGestureDirection: SwipeGestureDirection,
            customClickGestureAllowTaps: Boolean,
        ): Builder =
            self().apply {
                // The tap flag can only be set through this call, so it stays false unless a
                // gesture direction is also given. Once set, the direction is never reset to null
                // by this builder.
                this@Builder.customClickGestureDirection = customClickGestureDirection
                this@Builder.customClickGestureAllowTaps = customClickGestureAllowTaps
            }

        /**
         * Builds and returns the [NativeAdRequest].
         *
         * @throws IllegalArgumentException if the ad unit ID is null.
         */
        public fun build(): NativeAdRequest {
            // adUnitId is nullable in the base builder, and this is the only check build() makes;
            // an empty ID passes.
            val adUnitId = adUnitId ?: throw IllegalArgumentException("Ad unit ID cannot be null.")
            // nativeAdTypes is copied here, so edits to the caller's list before build() are seen
            // and edits after it are not. customMuteThisAdRequested is always passed as false.
            return NativeAdRequest(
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
                nativeAdTypes = nativeAdTypes.toList(),
                customFormatIds = customFormatIds,
                isImageLoadingDisabled = imageLoadingDisabled,
                mediaAspectRatio = mediaAspectRatio,
                adChoicesPlacement = adChoicesPlacement,
                videoOptions = videoOptions,
                customClickGestureDirection = customClickGestureDirection,
                customClickGestureAllowTaps = customClickGestureAllowTaps,
                customMuteThisAdRequested = false,
                adSize = adSize,
                adSizes = adSizes,
                manualImpressionRequested = manualImpressionRequested,
            )
        }

        /** Returns this builder as its base request builder. */
        override fun asBaseBuilder(): BaseRequestBuilder<Builder> = this
    }

    // Reports false for every request, whatever was passed to the constructor.
    public override val customMuteThisAdRequested: Boolean = false
}
