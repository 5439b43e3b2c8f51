/*
 * Defers a native ad load into a suspend function; invoking it starts the load and reports results
 * to the callback.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.AdRequestProcessor
import dramerex.NativeAdLoadResultHandler

internal class NativeAdLoadContinuation(
  private val loader: AdRequestProcessor,
  private val callback: NativeAdLoaderCallback,
) : suspend () -> Unit {
  override suspend operator fun invoke() {
    loader.load(NativeAdLoadResultHandler(callback))
  }
}
