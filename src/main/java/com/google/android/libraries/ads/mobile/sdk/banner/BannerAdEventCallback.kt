package com.google.android.libraries.ads.mobile.sdk.banner

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.OnAppEventListener

/** Ad event callback for banner ads. */
public interface BannerAdEventCallback : AdEventCallback,
  OnAppEventListener {
  /** Ignores app events by default. */
  override fun onAppEvent(name: String, data: String?) {}
}
