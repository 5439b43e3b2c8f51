package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.CallbackProperty
import dramerex.NativeAd2
import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesInfo
import com.google.android.libraries.ads.mobile.sdk.common.Image
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** Implementation of [NativeAd] backed by an internal native ad. */
internal class NativeAdImpl(internal val internalNativeAd: NativeAd2) :
  NativeAd {

  /**
   * Forwards each callback value to the internal ad's callbacks; starts as null.
   */
  private val adEventCallbackDelegate =
    CallbackProperty<NativeAdEventCallback?>(initialValue = null) { value ->
      internalNativeAd.callbacks.adEventCallback = value
    }

  /** The ad headline. */
  override val headline: String?

  /** An [Image] containing the ad's main image. */
  override val image: Image?

  /** The ad's body text. */
  override val body: String?

  /** The ad's call to action text, such as "Install". */
  override val callToAction: String?

  /** The apps advertisers name. */
  override val advertiser: String?

  /** The app store rating. */
  override val starRating: Double?

  /** The app store of the advertised app. */
  override val store: String?

  /** A [String] representation of the app's price. */
  override val price: String?

  /** An [Image] object that represents the app's icon. */
  override val icon: Image?

  /** Holds any extras for the `NativeAd`. */
  override val extras: Bundle

  /** Information about the ad from AdChoices. */
  override val adChoicesInfo: AdChoicesInfo?

  /** [MediaContent] object, which will contain `ad` assets that can be an image or video. */
  override val mediaContent: MediaContent

  /**
   * The [NativeAdEventCallback] to get callbacks related to various ad events.
   */
  override var adEventCallback: NativeAdEventCallback? by adEventCallbackDelegate

  /**
   * All assets are read once here, so the properties keep these values even if the internal assets
   * change later.
   */
  init {
    // Text assets come by fixed key; a missing key leaves the property null.
    headline = internalNativeAd.assets.textAssets["headline"]

    val mainImage = internalNativeAd.assets.mainImage
    // A missing main image stays null and is not converted.
    image = if (mainImage == null) null else mainImage.toImage()

    body = internalNativeAd.assets.textAssets["body"]

    callToAction = internalNativeAd.assets.textAssets["call_to_action"]

    advertiser = internalNativeAd.assets.textAssets["advertiser"]

    starRating = internalNativeAd.assets.starRating

    store = internalNativeAd.assets.textAssets["store"]

    price = internalNativeAd.assets.textAssets["price"]

    val icon = internalNativeAd.assets.icon
    this.icon = if (icon == null) null else icon.toImage()

    extras = internalNativeAd.assets.extras

    // With no attribution info, adChoicesInfo is null. Otherwise every attribution icon is
    // converted, and an empty icon list gives an empty list.
    val attributionInfo = internalNativeAd.assets.attributionInfo
    adChoicesInfo =
      if (attributionInfo == null) {
        null
      } else {
        AdChoicesInfo(
          attributionInfo.text,
          attributionInfo.icons.map { it.toImage() },
        )
      }

    mediaContent = MediaContentImpl(internalNativeAd)

    // Both reports come after every property is assigned, created before rendered. Each
    // NativeAdImpl built reports them again for the same internal ad.
    internalNativeAd.reportAdCreated()
    internalNativeAd.reportAdRendered()
  }

  /** Gets the [ResponseInfo] of the [NativeAd]. */
  public override val responseInfo: ResponseInfo
    get() = internalNativeAd.responseInfo

  /** Destroys the [NativeAd]. */
  public override fun destroy() {
    internalNativeAd.destroy()
  }

  /** Returns the [NativeAd2]. */
  public fun getInternalNativeAd(): NativeAd2 {
    return internalNativeAd
  }
}
