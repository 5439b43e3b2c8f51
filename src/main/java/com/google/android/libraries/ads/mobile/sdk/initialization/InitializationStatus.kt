package com.google.android.libraries.ads.mobile.sdk.initialization

/** Mediation adapters initialization status. */
interface InitializationStatus {

  /**
   * Maps of all mediation adapters. The adapter name is the key of the map and the [AdapterStatus]
   * is the corresponding value.
   */
  val adapterStatusMap: Map<String, AdapterStatus>

  /** The total latency of mediation adapters initialization in milliseconds. */
  val totalLatency: Int
}
