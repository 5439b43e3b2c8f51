/*
 * Turns a public AdRequest into an internal app open request and loads it either with a callback
 * or as a suspend call; both paths build the request through buildInternalRequest.
 */
package com.google.android.libraries.ads.mobile.sdk.appopen

import dramerex.ag_2
import dramerex.le_2
import dramerex.zzjx
import dramerex.zzko
import dramerex.zznc
import dramerex.zznj
import dramerex.zzrt
import dramerex.zzsq
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

private fun buildInternalRequest(request: AdRequest): zznj {
  val controller: ag_2 = zzjx.zza.zza().zzt()
  controller.zzd(request)
  return controller.zze(request)
    .zzc(zzsq.APP_OPEN)
    .zzb(false)
    .zza()
    .zzc()
}

/**
 * The request is built on the caller's thread, and only the zzz load runs inside the block handed
 * to zzb; each loaded le_2 is wrapped in an AppOpenAdImpl before it reaches the callback.
 */
fun loadAd(
  adRequest: AdRequest,
  adLoadCallback: AdLoadCallback<AppOpenAd>,
) {
  val controller: zzko = zzjx.zza.zza().zzc()
  val internalRequest = buildInternalRequest(adRequest)
  controller.zzb {
    internalRequest.zzz(
      zznc(adLoadCallback) { appOpenAd: le_2 ->
        AppOpenAdImpl(appOpenAd)
      }
    )
  }
}

suspend fun loadAdSuspend(request: AdRequest): AdLoadResult<out AppOpenAd> =
  zzrt.zza.zza(buildInternalRequest(request), AppOpenAdFactory)
