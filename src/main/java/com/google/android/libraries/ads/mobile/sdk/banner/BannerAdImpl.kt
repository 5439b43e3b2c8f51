package com.google.android.libraries.ads.mobile.sdk.banner

import dramerex.ActivityLifecycleState
import dramerex.AdSession4
import dramerex.AdWebView
import dramerex.AppComponent2

import android.app.Activity
import android.view.View

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.VideoController

import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers

/** A representation of a single banner ad. */
internal open class BannerAdImpl(private val internalBannerAd: AdSession4, private val view: View) :
  BannerAd {
  /** An optional callback for refreshes of this [BannerAd]. */
  override var bannerAdRefreshCallback: BannerAdRefreshCallback? = null

  /** Destroys the banner ad. */
  final override fun destroy() {
    getInternalBannerAd().zzj()
  }

  /** The ad event callback to be invoked for this BannerAd. */
  override var adEventCallback: BannerAdEventCallback?
    get() = getInternalBannerAd().zzg().zzu()
    set(value) {
      getInternalBannerAd().zzg().zzv(value)
    }

  /**
   * Retrieves the [AdSize] of the [BannerAd].
   *
   * @return the [AdSize] of the [BannerAd]
   */
  final override val adSize: AdSize
    get() = getInternalBannerAd().zzm()

  /** The [ResponseInfo] for the banner ad. */
  final override val responseInfo: ResponseInfo
    get() = getInternalBannerAd().zzh()

  /** The [VideoController] for the banner ad, or null. */
  final override val videoController: VideoController?
    get() {
      // A null session result gives a null controller; a non-null value that is not an AdWebView
      // throws ClassCastException.
      return (ImageLoadHelpers.t(getInternalBannerAd().zze()) as AdWebView?)?.zzh()
    }

  final override fun getView(activity: Activity): View {
    // The activity is reported as CREATED on every call, and the same view instance is always
    // returned.
    AppComponent2.defaultInstance.component().getBannerFactory().zzd(activity, ActivityLifecycleState.CREATED)
    return view
  }

  final override val isCollapsible: Boolean
    get() {
      return getInternalBannerAd().zzd().zzM
    }

  final override fun recordManualImpression() {
    getInternalBannerAd().zzl()
  }

  /**
   * Every accessor reads the session through this method, not the field, so a subclass can supply
   * a different session.
   */
  open fun getInternalBannerAd(): AdSession4 {
    return internalBannerAd
  }
}
