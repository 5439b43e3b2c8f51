package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.Logger
import dramerex.NativeAdOverlay
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer

/**
 * Layout to display [NativeAd]s.
 *
 * Clients should register the interactable views on this layout corresponding to the ad's view on
 * the screen.
 */
class NativeAdView : BaseAdAssetViewContainer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Lets code in this module reach the internal overlay of a view without exposing it publicly.
     */
    internal companion object {
        /** Returns the internal [NativeAdOverlay] of a [NativeAdView]. */
        @JvmStatic
        internal fun containerOf(view: NativeAdView): NativeAdOverlay = view.nativeAdViewContainer
    }

    /**
     * The view that displays the advertiser's name.
     *
     * Clients should display the advertiser info as instructed in the ad policies.
     */
    var advertiserView: View?
        get() = nativeAdViewContainer.getAsset("3005")
        set(value) = nativeAdViewContainer.registerAsset("3005", value)

    /**
     * The body of the native ad.
     *
     * This may be `null`, check to make sure that it is non-null prior to using the view.
     */
    var bodyView: View?
        get() = nativeAdViewContainer.getAsset("3004")
        set(value) = nativeAdViewContainer.registerAsset("3004", value)

    /**
     * Gets the [MediaView] of the ad.
     *
     * This may be `null`, check to make sure that it is non-null prior to using the view.
     */
    val mediaView: MediaView?
        get() = nativeAdViewContainer.getAsset("3010") as? MediaView

    /**
     * Clients should display the price info as instructed in the ad policies.
     *
     * This may be `null`, check to make sure that it is non-null prior to using the view.
     */
    var priceView: View?
        get() = nativeAdViewContainer.getAsset("3007")
        set(value) = nativeAdViewContainer.registerAsset("3007", value)

    /**
     * Clients should display the store info as instructed in the ad policies.
     *
     * This may be `null`, check to make sure that it is non-null prior to using the view.
     */
    var storeView: View?
        get() = nativeAdViewContainer.getAsset("3006")
        set(value) = nativeAdViewContainer.registerAsset("3006", value)

    /**
     * Register's the native ad's assets with the view.
     *
     * This method should be called after registering the other assets ([advertiserView],
     * [storeView], etc.).
     */
    fun registerNativeAd(ad: NativeAd, mediaView: MediaView?) {
        // Uses the same key that the mediaView getter reads, so the getter returns whatever was
        // passed here.
        nativeAdViewContainer.registerAsset("3010", mediaView)
        // Set after registration so that an imageScaleType already on the media view is pushed
        // onto this view at once. A new setter is created on every call. If the ad is not a
        // NativeAdImpl, these steps have still run, and only a warning is logged, with no
        // exception.
        mediaView?.setDelegate(NativeAdViewScaleTypeSetter(this))

        (ad as? NativeAdImpl)
            ?.also { impl -> nativeAdViewContainer.setNativeAd(impl.internalNativeAd) }
            ?: Logger.warn("Internal Error: Cannot display Native Ad", null)
    }
}
