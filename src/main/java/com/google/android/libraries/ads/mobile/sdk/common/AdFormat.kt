package com.google.android.libraries.ads.mobile.sdk.common

/** Represents an ad format. */
enum class AdFormat {
  /**
   * Entries carry no explicit code, so only name and ordinal identify them.
   */
  BANNER,
  INTERSTITIAL,
  REWARDED,
  REWARDED_INTERSTITIAL,
  NATIVE,
  APP_OPEN_AD
}
