package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/**
 * Base class for signal request types that involve receiving a signal. These request builder
 * classes ignore the placement ID.
 */
@KeepForSdk
public abstract class BaseSignalRequestBuilder<T : BaseSignalRequestBuilder<T>>
/** @suppress */
public constructor(
    internal val signalType: String,
    adUnitId: String? = null,
) : BaseRequestBuilder<T>(adUnitId) {

  /** @suppress */
  override fun setPlacementId(placementId: Long): T {
    // Signal requests ignore the placement ID, so the value is dropped and the builder returned
    // unchanged.
    return self()
  }

  /** Sets the ad unit ID. */
  public fun setAdUnitId(adUnitId: String): T {
    assignAdUnitId(adUnitId = adUnitId)
    return self()
  }
}
