/*
 * Per-ad-unit preload notifications: success with response info, failure with a load error, or
 * exhaustion.
 */
package com.google.android.libraries.ads.mobile.sdk.common

public interface PreloadCallback {

  public fun onAdPreloaded(adUnitId: String, responseInfo: ResponseInfo)
  public fun onAdFailedToPreload(adUnitId: String, loadAdError: LoadAdError)
  public fun onAdsExhausted(adUnitId: String)
}
