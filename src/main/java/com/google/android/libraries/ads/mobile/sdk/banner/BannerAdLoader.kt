package com.google.android.libraries.ads.mobile.sdk.banner

import dramerex.AdComponent4
import dramerex.AdLoadCoordinator2
import dramerex.AppComponent2
import dramerex.LoadAdCallbackHandler
import dramerex.RequestType

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

/**
 * Loads a banner ad asynchronously.
 *
 * @param adRequest the request used to load the ad.
 * @param adLoadCallback a callback invoked with the result of the load.
 */
public fun loadAd(adRequest: BannerAdRequest, adLoadCallback: AdLoadCallback<BannerAd>) {
  val dispatcher =
    AppComponent2.defaultInstance.component().getCache()
  createAdLoader(adRequest).let { adLoader ->
    dispatcher.zzb {
      val loadAdCallback =
        LoadAdCallbackHandler(adLoadCallback, BannerLoaderHandle(adLoader))
      adLoader.zzz(loadAdCallback)
    }
  }
}

/**
 * Loads a banner ad, suspending until the load completes.
 *
 * @param request the request used to load the ad.
 */
public suspend fun loadAdSuspend(request: BannerAdRequest) =
  createAdLoader(request).run { AdLoadCoordinator2.loadAdMapped(this, mapper = BannerAdCreator(this)) }

/**
 * Every load call builds a new loader; no loader is reused between requests.
 */
private fun createAdLoader(request: BannerAdRequest): AdComponent4 {
  val clock = AppComponent2.defaultInstance.component().getClock()
  // The request type is set on the builder before any request data is applied.
  clock.zzc(RequestType.BANNER)
  val builder = clock
    .zzd(request)
    .zze(request)
    .zzg(request)
  builder.zzf(request)
  builder.zzb(false)
  return builder
    .zza()
    .zzc()
}
