package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError.ErrorCode

/**
 * Data class that stores error information from a failed ad request.
 *
 * @property code a numeric value that maps to the error. See [ErrorCode] for further information.
 * @property message description of the error.
 * @property responseInfo [ResponseInfo] for the failed load request that corresponds to this
 * error.
 */
public data class LoadAdError(
    public override val code: ErrorCode,
    public override val message: String,
    public val responseInfo: ResponseInfo?,
) : BaseError<LoadAdError.ErrorCode>() {

  /** Enum to identify the error codes in a load error. */
  public enum class ErrorCode(public val value: Int) {
    /**
     * Numeric values are not contiguous, so convert using value, not ordinal.
     */
    INTERNAL_ERROR(0),
    INVALID_REQUEST(1),
    NETWORK_ERROR(2),
    NO_FILL(3),
    TIMEOUT(4),
    CANCELLED(5),
    /**
     * Value 6 is skipped here, and value 9 is skipped before REQUEST_ID_MISMATCH.
     */
    NOT_FOUND(7),
    APP_ID_MISSING(8),
    REQUEST_ID_MISMATCH(10),
    INVALID_AD_RESPONSE(11),
    AD_RESPONSE_ALREADY_USED(12),
  }
}
