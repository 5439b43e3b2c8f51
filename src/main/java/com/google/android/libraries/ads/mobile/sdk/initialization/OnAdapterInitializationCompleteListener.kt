package com.google.android.libraries.ads.mobile.sdk.initialization

/** A listener to be notified with the mobile ads mediation adapters initialization status. */
interface OnAdapterInitializationCompleteListener {

  /** Method invoked when mediation adapters initialization has completed. */
  fun onAdapterInitializationComplete(initializationStatus: InitializationStatus)
}
