/*
 * Invoking this converter ignores its argument and starts the held loader, delivering results to
 * the callback wrapped with BannerDefaults.defaultWrapper.
 */
package com.google.android.libraries.ads.mobile.sdk.banner

import dramerex.AdComponent5
import dramerex.LoadAdCallbackHandler

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

import vn.AdConverter

internal class BannerErrorLambda(private val adLoader: AdComponent5, private val adLoadCallback: AdLoadCallback<BannerAd>) :
  AdConverter {
  override fun invoke(p1: Any?): Any {
    val loadAdCallback = LoadAdCallbackHandler(adLoadCallback, BannerDefaults.defaultWrapper)
    adLoader.zzz(loadAdCallback)
    return Unit
  }
}
