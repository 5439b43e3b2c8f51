// Stand-in for the Google Mobile Ads (next-gen) SDK's SignalGenerationCallback.
package com.google.android.libraries.ads.mobile.sdk.signal

interface SignalGenerationCallback {
  fun onSuccess(signal: String) {}

  fun onFailure(signalError: SignalError) {}
}
