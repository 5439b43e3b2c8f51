// Stand-in for the Google Mobile Ads (next-gen) SDK's SignalError: why a signal was not generated.
package com.google.android.libraries.ads.mobile.sdk.signal

data class SignalError(val code: ErrorCode, val message: String) {
  enum class ErrorCode(val value: Int) {
    INTERNAL_ERROR(0),
    INVALID_REQUEST(1),
  }
}
