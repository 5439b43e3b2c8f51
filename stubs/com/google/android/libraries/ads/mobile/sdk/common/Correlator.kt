// Stand-in for the Google Mobile Ads (next-gen) SDK's Correlator: the random correlator that groups ad requests.
// The SDK's engine is not here, so the last value is kept in this object instead of the engine's state.
package com.google.android.libraries.ads.mobile.sdk.common

import kotlin.random.Random

object Correlator {
  private var lastValue = -1L

  /** A random number of up to 16 digits as text, never the value it gave last. */
  @JvmStatic
  @Synchronized
  fun generateCorrelator(): String {
    var correlator = Random.nextLong(0L, 10_000_000_000_000_000L)
    while (correlator == lastValue) {
      correlator = Random.nextLong(0L, 10_000_000_000_000_000L)
    }
    lastValue = correlator
    return correlator.toString()
  }
}
