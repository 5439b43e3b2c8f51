package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError.ErrorCode

/** Data class that stores full screen content error information. */
public data class FullScreenContentError(
    public override val code: ErrorCode,
    public override val message: String,
    public val mediationAdError: MediationAdError?,
) : BaseError<ErrorCode>() {

  /** Enum to identify the error codes in a full screen error. */
  public enum class ErrorCode(public val value: Int) {
    /** Internal error. */
    INTERNAL_ERROR(0),

    /** The ad was reused. */
    AD_REUSED(1),

    /** The app is not in the foreground. */
    APP_NOT_FOREGROUND(3),

    /**
     * Mediation ran into an error while attempting to show a full screen ad. See
     * [mediationAdError].
     */
    MEDIATION_SHOW_ERROR(4),

    /** An H5 ad was shown before it was loaded. */
    H5_SHOW_AD_NOT_LOADED(5),
  }
}
