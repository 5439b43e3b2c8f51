/*
 * Converts generic ad load outcomes into icon ad results for a caller's AdLoadCallback. The
 * companion's toAdLoadResult checks a loaded internal ad: a banner wrapper or a native ad without
 * an icon becomes a failure, and a native ad with an icon is wrapped into an IconAdImpl.
 * onLoadSuccess applies that conversion and sends the outcome to the callback, while onLoadFailed
 * passes errors straight through.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.AdLoadResultHandler
import dramerex.BannerAdWrapper
import dramerex.InternalAd
import dramerex.LoadedAd
import dramerex.NativeAdWrapper
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError.ErrorCode
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdImpl

class AdLoadCallbackAdapter(private val iconAdLoadCallback: AdLoadCallback<IconAd>) : AdLoadResultHandler() {
  companion object IconAdResultFactory {
    /** Turns a loaded internal ad into the result of an icon ad request. */
    fun toAdLoadResult(internalAd: InternalAd): AdLoadResult<IconAd> =
      when (internalAd) {
        is BannerAdWrapper ->
          AdLoadResult.Failure(
            LoadAdError(
              ErrorCode.INTERNAL_ERROR,
              "Invalid native ad response, icon ad requests should never return a banner ad.",
              internalAd.bannerAd.responseInfo,
            )
          )

        is NativeAdWrapper -> {
          val icon = internalAd.nativeAd.details.icon
          // A native response with no icon fails with INVALID_AD_RESPONSE rather than the banner
          // case's INTERNAL_ERROR, and the error keeps the native ad's response info.
          if (icon == null) {
            AdLoadResult.Failure(
              LoadAdError(
                ErrorCode.INVALID_AD_RESPONSE,
                "Icon ad response does not contain icon",
                internalAd.nativeAd.responseInfo,
              )
            )
          } else {
            val iconAd = IconAdImpl(NativeAdImpl(internalAd.nativeAd), icon.toImage())
            AdLoadResult.Success(iconAd)
          }
        }
      }
  }

  override fun onLoadFailed(error: LoadAdError) {
    iconAdLoadCallback.onAdFailedToLoad(error)
  }

  override suspend fun onLoadSuccess(loadedAd: LoadedAd) {
    // The cast throws ClassCastException if the loaded ad is not an InternalAd, and it does so
    // before any callback runs.
    when (val result = toAdLoadResult(loadedAd as InternalAd)) {
      is AdLoadResult.Success -> iconAdLoadCallback.onAdLoaded(result.ad)
      is AdLoadResult.Failure -> iconAdLoadCallback.onAdFailedToLoad(result.error)
    }
  }
}
