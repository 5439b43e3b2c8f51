package com.google.android.libraries.ads.mobile.sdk.appopen

import dramerex.le_2
import dramerex.zzjx
import dramerex.zznc
import dramerex.zzsq
import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

/**
 * An AppOpen ad. You can register an [AppOpenAdEventCallback] to receive lifecycle event
 * notifications for this ad.
 */
public interface AppOpenAd : Ad {

  /** A callback for ad lifecycle events. */
  public var adEventCallback: AppOpenAdEventCallback?

  /** Shows the ad. */
  public fun show(activity: Activity)

  /**
   * Sets whether the ad should be shown in immersive mode. `true` if the ad should be shown in
   * immersive mode, otherwise `false`.
   */
  public fun setImmersiveMode(immersiveMode: Boolean)

  public companion object {

    /**
     * Loads an app open ad asynchronously.
     *
     * @param adRequest The ad request for loading the ad.
     * @param adLoadCallback The callback to be invoked when the ad is loaded or fails to load.
     */
    @JvmStatic
    public fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<AppOpenAd>) {
      // Delegates to loadAd, which builds the internal request on the calling thread and passes
      // only the load step to the dispatcher.
      loadAd(adRequest, adLoadCallback)
    }
    /**
     * Loads an app open ad asynchronously.
     *
     * @param request The ad request for loading the ad.
     */
    public suspend fun load(request: AdRequest): AdLoadResult<out AppOpenAd> = loadAdSuspend(request)
    /**
     * Loads an app open ad asynchronously from a given ad response.
     *
     * @param adResponse The ad response to load asynchronously from.
     * @param adLoadCallback The callback to be invoked when the ad is loaded or fails to load.
     */
    @JvmStatic
    public fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<AppOpenAd>) {
      // Unlike loadAd, the request is built from a given ad response string. It keeps the same
      // APP_OPEN format and false flag as buildInternalRequest.
      val appComponent = zzjx.zza
      val dispatcher = appComponent.zza().zzc()
      val requestBuilder = appComponent.zza().zzu()
      requestBuilder.zzd(adResponse)
      val internalRequest = requestBuilder.zzc(zzsq.APP_OPEN).zzb(false).zza().zza()
      // Only the zzz call runs inside the dispatched block. The lambda wraps each loaded le_2 in
      // an AppOpenAdImpl, so the callback gets an AppOpenAd.
      dispatcher.zzb {
        internalRequest.zzz(
          zznc(adLoadCallback) { appOpenAd: le_2 -> AppOpenAdImpl(appOpenAd) }
        )
      }
    }

  }

}
