/*
 * Presents a loaded native ad as an IconAd, with the icon image passed in separately. Headline,
 * call to action, star rating and AdChoices info are read from the NativeAdImpl once, at
 * construction. Response info is fetched from it on each access, and destroy is handed to it.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.CallbackProperty
import com.google.android.libraries.ads.mobile.sdk.common.Image
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdImpl

internal class IconAdImpl(
  val nativeAdImpl: NativeAdImpl,
  override val icon: Image,
) : IconAd {
  override val headline = nativeAdImpl.headline
  override val callToAction = nativeAdImpl.callToAction
  override val starRating = nativeAdImpl.starRating
  override val adChoicesInfo = nativeAdImpl.adChoicesInfo

  // Forwards every newly set callback to the underlying native ad's event dispatcher.
  private val adEventCallbackHolder =
    CallbackProperty<IconAdEventCallback?>(null) { callback ->
      nativeAdImpl.internalNativeAd.adEventDispatcher.apply {
        // Locking on the dispatcher orders this write against other code that synchronizes on the
        // same dispatcher.
        synchronized(this) { adEventCallback = callback }
      }
    }

  override var adEventCallback: IconAdEventCallback? by adEventCallbackHolder

  override val responseInfo: ResponseInfo
    get() = nativeAdImpl.responseInfo

  override fun destroy() {
    nativeAdImpl.destroy()
  }
}
