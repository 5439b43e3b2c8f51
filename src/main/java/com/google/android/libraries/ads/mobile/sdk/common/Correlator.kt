package com.google.android.libraries.ads.mobile.sdk.common

import dramerex.AdsComponent
import dramerex.ComponentHolder
import dramerex.CorrelatorState

import kotlin.jvm.JvmStatic
import kotlin.random.Random

/** Helper class for correlation. */
public object Correlator {
  /**
   * Generates a random number from 0 up to 16 digits as a string. It is thread-safe and never
   * returns the previously generated value again right away.
   *
   * @return String of an arbitrary correlator.
   */
  @JvmStatic
  public fun generateCorrelator(): String {
    // Locking this shared state makes the compare and store of lastValue one step across threads.
    val state: CorrelatorState =
        (ComponentHolder.lazyComponent.value as AdsComponent).correlatorStateProvider.get()
    return synchronized(state) {
      // The range is 0 inclusive to 10^16 exclusive, so at most 16 digits, with no zero padding:
      // 42 gives "42".
      var correlator = Random.nextLong(0L, 10_000_000_000_000_000L)
      // Draw again while the value equals the last one.
      while (correlator == state.lastValue) {
        correlator = Random.nextLong(0L, 10_000_000_000_000_000L)
      }
      state.lastValue = correlator
      correlator.toString()
    }
  }
}
