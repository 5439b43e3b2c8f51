package com.google.android.libraries.ads.mobile.sdk.common

/** Information about an error that occurred on ad load for a mediated ad. */
public data class MediationAdError(
  override val code: Int,
  override val message: String,
  public val domain: String,
) : BaseError<Int>() {

  /**
   * Allowed values for [domain]. UNDEFINED_DOMAIN marks errors whose source domain could not be
   * identified.
   */
  public companion object {
    /** [MediationAdError] due to an error from Google Mobile Ads SDK. */
    public const val GOOGLE_MOBILE_ADS_DOMAIN: String = "com.google.android.libraries.ads.mobile.sdk"

    /** The error domain is unknown so we're missing information about the error status. */
    public const val UNDEFINED_DOMAIN: String = "undefined"
  }
}
