package com.google.android.libraries.ads.mobile.sdk.common

/**
 * An ad load callback.
 *
 * @param <AdT> the ad type.
 */
interface AdLoadCallback<AdT> {
  /**
   * Called when an ad finishes loading.
   *
   * @param ad the loaded ad.
   */
  fun onAdLoaded(ad: AdT) {}

  /**
   * Called when an ad request failed.
   *
   * @param adError the error.
   */
  fun onAdFailedToLoad(adError: LoadAdError) {}
}
