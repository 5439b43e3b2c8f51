package com.google.android.libraries.ads.mobile.sdk.banner

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/** Callback for ad refreshes of a banner ad. */
public interface BannerAdRefreshCallback {
  /** Called when a banner ad refresh has succeeded. */
  public fun onAdRefreshed() {}

  /** Called when a banner ad refresh has failed. */
  public fun onAdFailedToRefresh(adError: LoadAdError) {}
}
