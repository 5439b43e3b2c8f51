package com.google.android.libraries.ads.mobile.sdk.initialization

/** Mediation adapter initialization status. */
interface AdapterStatus {

  /** The mediation network name, version and initialization status. */
  val description: String

  /** The mediation network initialization status. */
  val initializationState: InitializationState

  /** Returns the Mediation adapter's latency in milliseconds. */
  val latency: Int

  /** Mediation adapter initialization state enum. */
  enum class InitializationState(val state: Int) {
    /** The adapter has not started initializing yet. */
    NOT_STARTED(0),

    /** The adapter is in the process of initializing. */
    INITIALIZING(1),

    /** The adapter completed its initialization. */
    COMPLETE(2),

    /** The adapter timed out while initializing. */
    TIMED_OUT(3),

    /** The adapter failed to initialize. */
    FAILED(4),
  }
}
