package com.google.android.libraries.ads.mobile.sdk.common

/** The ad event callback for a full screen ad. */
interface AdEventCallback {
  /** Called when the ad is dismissed. */
  fun onAdDismissedFullScreenContent() {}

  /**
   * Called when the ad failed to show full screen content.
   *
   * @param fullScreenContentError the error received due to the failure.
   */
  fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}

  /** Called when the ad showed the full screen content. */
  fun onAdShowedFullScreenContent() {}

  /** Called when an impression is recorded for an ad. */
  fun onAdImpression() {}

  /** Called when an ad is clicked. */
  fun onAdClicked() {}

  /**
   * Called when the ad has estimated a new value.
   *
   * @param value the new value of the ad
   */
  fun onAdPaid(value: AdValue) {}
}
