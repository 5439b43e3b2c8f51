/*
 * Defers a native ad load from a StringIdResult into a suspend function; invoking it reports
 * results to the callback.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.NativeAdLoadResultHandler
import dramerex.StringIdResult

internal class NativeAdResponseLoadContinuation(
  private val loader: StringIdResult,
  private val callback: NativeAdLoaderCallback,
) : suspend () -> Unit {
  override suspend operator fun invoke() {
    loader.load(NativeAdLoadResultHandler(callback))
  }
}
