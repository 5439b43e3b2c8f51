/*
 * Exposes an internal le_2 ad through the public AppOpenAd interface, passing show, immersive
 * mode, response info and destroy straight to it.
 */
package com.google.android.libraries.ads.mobile.sdk.appopen

import dramerex.le_2
import dramerex.zzcks
import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** The implementation of the app open ad. */
public class AppOpenAdImpl
public constructor(private val internalAppOpenAd: le_2) : AppOpenAd {

  // Starts as null; the delegate is given a lambda that hands the callback to zzm on the object
  // from zzg(), while holding that object's lock.
  override var adEventCallback: AppOpenAdEventCallback? by zzcks(null) { callback: AppOpenAdEventCallback? ->
    val eventDispatcher = internalAppOpenAd.zzg()
    synchronized(eventDispatcher) {
      eventDispatcher.zzm(callback)
    }
  }

  override val responseInfo: ResponseInfo
    get() = internalAppOpenAd.zzh()

  override fun show(activity: Activity) = internalAppOpenAd.zzk(activity)

  override fun setImmersiveMode(immersiveMode: Boolean) =
    internalAppOpenAd.zzl(immersiveMode)

  override fun destroy() = internalAppOpenAd.zzj()
}
