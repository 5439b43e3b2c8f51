package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.CallbackProperty
import dramerex.NativeAd2
import com.google.android.libraries.ads.mobile.sdk.common.Image
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** Implementation of [CustomNativeAd] backed by an internal native ad. */
public class CustomNativeAdImpl(private val internalNativeAd: NativeAd2) : CustomNativeAd {

  /**
   * The lambda writes each value this property receives into the internal ad's callbacks, so the
   * internal ad sees the current callback. It starts as null.
   */
  private val adEventCallbackDelegate =
    CallbackProperty<NativeAdEventCallback?>(initialValue = null) { value ->
      internalNativeAd.callbacks.adEventCallback = value
    }
  /**
   * Same forwarding as adEventCallbackDelegate, for the custom click listener.
   */
  private val onCustomClickListenerDelegate =
    CallbackProperty<OnCustomClickListener?>(initialValue = null) { value ->
      internalNativeAd.callbacks.onCustomClickListener = value
    }

  /** The [NativeAdEventCallback] to get callbacks related to various ad events. */
  public override var adEventCallback: NativeAdEventCallback? by adEventCallbackDelegate

  /** The listener for custom click events on the ad. */
  public override var onCustomClickListener: OnCustomClickListener? by onCustomClickListenerDelegate
  /**
   * Read once when this wrapper is built, not on each access.
   */
  override val customFormatId: String? = internalNativeAd.assets.customFormatId
  /** The [MediaContent] of the ad. */
  public override val mediaContent: MediaContent = MediaContentImpl(internalNativeAd)

  /** Destroys the [CustomNativeAd]. */
  public override fun destroy() {
    internalNativeAd.destroy()
  }

  /**
   * Returns the set of all text and image asset names included in the [CustomNativeAd], plus
   * `_videoMediaView` if the ad has a video media view.
   */
  override val assetNameSet: Set<String>
    get() {
      // The set is rebuilt on every read from the current asset maps.
      val textAssetsSet = internalNativeAd.assets.textAssets.keys
      val imageAssetsSet = internalNativeAd.assets.imageAssets.keys
      // Works on a copy, so adding image names doesn't change the ad's text asset keys. A name
      // present in both maps appears once.
      val assetNameSet = textAssetsSet.toMutableSet()
      assetNameSet.addAll(imageAssetsSet)

      var finalAssetNameSet = assetNameSet.toMutableSet()
      // The `_videoMediaView` name is added only when a video media view exists, so the set
      // doesn't list a video the ad lacks.
      if (internalNativeAd.assets.videoMediaView != null) {
        finalAssetNameSet.add("_videoMediaView")
      }
      return finalAssetNameSet.toSet()
    }

  /** An instance of [DisplayOpenMeasurement] whenever viewability was registered with the ad. */
  public override val displayOpenMeasurement: DisplayOpenMeasurement?
    get() = internalNativeAd.tracker.displayOpenMeasurement

  /** Returns the [ResponseInfo] of the [CustomNativeAd]. */
  public override val responseInfo: ResponseInfo
    get() = internalNativeAd.responseInfo

  /**
   * Fetches an [Image] using its corresponding `assetName`.
   *
   * @return An [Image] if there is an asset with the given `assetName`, `null` otherwise.
   */
  public override fun getImage(assetName: String): Image? {
    // An unknown name returns null instead of throwing.
    val imageAsset = internalNativeAd.assets.imageAssets[assetName]
    return if (imageAsset == null) {
      null
    } else {
      imageAsset.toImage()
    }
  }

  /**
   * Fetches the [String] text using its corresponding `assetName`.
   *
   * @return A [String] text if there is an asset with the given `assetName`, `null` otherwise.
   */
  public override fun getText(assetName: String): String? {
    return internalNativeAd.assets.textAssets[assetName]
  }

  /**
   * Performs a click on the specified `assetName`.
   *
   * @param assetName The asset name to perform click.
   */
  public override fun performClick(assetName: String) {
    // The asset name goes to the internal tracker as given; no check against assetNameSet is made
    // here.
    internalNativeAd.tracker.performClick(assetName)
  }

  /** Records the impression of the ad. */
  public override fun recordImpression() {
    internalNativeAd.tracker.recordImpression()
  }
}
