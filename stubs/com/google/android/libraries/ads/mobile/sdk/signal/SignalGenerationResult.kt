// Stand-in for the Google Mobile Ads (next-gen) SDK's SignalGenerationResult: a signal or its error.
package com.google.android.libraries.ads.mobile.sdk.signal

sealed interface SignalGenerationResult {
  class Success(val signal: String) : SignalGenerationResult

  class Failure(val error: SignalError) : SignalGenerationResult
}
