/*
 * Turns a load outcome into a native load result: a failure keeps its error, and a success is
 * handed to a processor chosen by whether it wraps a native or a banner ad.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.AdLoadFailure
import dramerex.AdLoadOutcome
import dramerex.AdLoadSuccess
import dramerex.BannerAdWrapper
import dramerex.NativeAdLoadResultHandler
import dramerex.NativeAdProcessor
import dramerex.NativeAdWrapper

/** Maps [AdLoadOutcome] to [NativeAdLoadResult]. */
internal suspend fun mapNativeAdLoadResult(
  input: AdLoadOutcome
): NativeAdLoadResult {
  // Used as an expression with no else branch, so each case must be matched for this to compile.
  return when (input) {
    is AdLoadFailure -> NativeAdLoadResult.Failure(input.error)
    is AdLoadSuccess ->
      when (val ad = input.ad) {
        is NativeAdWrapper -> NativeAdProcessor.process(ad.nativeAd)
        is BannerAdWrapper -> NativeAdLoadResultHandler.processAsync(ad.bannerAd)
      }
  }
}
