package com.google.android.libraries.ads.mobile.sdk.common

/** The result of an ad load call. */
sealed interface AdLoadResult<AdT : Ad> {
  /**
   * The success state of `AdLoadResult`.
   *
   * @param ad the loaded ad.
   */
  class Success<AdT : Ad>(val ad: AdT) : AdLoadResult<AdT>

  /**
   * The failure state of `AdLoadResult`.
   *
   * @param error the error.
   */
  class Failure<AdT : Ad>(val error: LoadAdError) : AdLoadResult<AdT>
}
