package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

/**
 * Callback that may be used by custom event implementations to report events in the lifecycle of an
 * interstitial ad.
 */
interface MediationInterstitialAdCallback : MediationAdCallback {
    /**
     * Both onAdFailedToShow overloads are abstract, so every implementation must supply both.
     */
    fun onAdFailedToShow(adError: AdError)
    @Deprecated("Use the version of this method which receives an AdError.")
    fun onAdFailedToShow(message: String)
    fun onAdLeftApplication()
}
