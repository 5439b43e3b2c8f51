package com.google.android.libraries.ads.mobile.sdk.common

class AdInspectorError(override val code: ErrorCode, override val message: String) :
  BaseError<AdInspectorError.ErrorCode>() {
  /** Error codes reported by the ad inspector. */
  enum class ErrorCode(val value: Int) {
    /**
     * Codes are explicit integers, independent of declaration order.
     */
    INTERNAL_ERROR(0),
    FAILED_TO_LOAD(1),
    NOT_IN_TEST_MODE(2),
    ALREADY_OPEN(3)
  }
}
