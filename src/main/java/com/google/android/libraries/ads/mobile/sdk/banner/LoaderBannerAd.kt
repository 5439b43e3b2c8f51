/*
 * Banner ad whose session and refresh callback live on the loader, with each access re-reading the
 * session from it.
 */
package com.google.android.libraries.ads.mobile.sdk.banner

import dramerex.AdComponent4
import dramerex.AdSession4

import android.view.View

internal class LoaderBannerAd(
  internalBannerAd: AdSession4,
  view: View,
  private val adLoader: AdComponent4,
) : BannerAdImpl(internalBannerAd, view) {
  /**
   * Base-class members such as destroy() and adSize reach the session through this override.
   */
  override fun getInternalBannerAd(): AdSession4 =
    adLoader.zzb().zzb("The backing field has not yet been initialized.")

  /** The ad event callback to be invoked for this BannerAd. */
  override var adEventCallback: BannerAdEventCallback?
    get() = getInternalBannerAd().zzg().zzu()
    set(value) {
      getInternalBannerAd().zzg().zzv(value)
    }

  /**
   * Not backed by a field here.
   */
  override var bannerAdRefreshCallback: BannerAdRefreshCallback?
    get() = adLoader.zzc()
    set(value) {
      adLoader.zzd(value)
    }
}
