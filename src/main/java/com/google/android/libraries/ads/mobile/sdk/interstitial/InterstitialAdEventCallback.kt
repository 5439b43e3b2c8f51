package com.google.android.libraries.ads.mobile.sdk.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.OnAppEventListener

/**
 * This class can be used to handle ad events and user interaction related callbacks. An
 * `InterstitialAdEventCallback` needs to be set on an `InterstitialAd` instance via the
 * [InterstitialAd.setAdEventCallback] method in order to receive callbacks.
 */
public interface InterstitialAdEventCallback : AdEventCallback, OnAppEventListener {
  /**
   * Empty default, so implementers override onAppEvent only if they handle app events; data may be
   * null.
   */
  override fun onAppEvent(name: String, data: String?) {}
}
