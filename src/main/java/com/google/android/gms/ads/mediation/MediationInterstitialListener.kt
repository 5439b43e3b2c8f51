package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

/**
 * WARNING: This API is deprecated.
 *
 *
 * A listener that third-party ad mediation adapter developers use to receive event callbacks from
 * the Google Mobile Ads SDK.
 */
@Deprecated("This API is deprecated.")
interface MediationInterstitialListener {

    /**
     * Called when the ad failed to load.
     *
     *
     * WARNING: This API is deprecated. Please use the version of this method which receives an
     * [AdError] parameter.
     *
     * @param [errorCode] the error code of the failed request.
     */
    @Deprecated("Use the version of this method which receives an AdError.")
    fun onAdFailedToLoad(adapter: MediationInterstitialAdapter, errorCode: Int)

    /** Called when the ad is failed to load. */
    fun onAdFailedToLoad(adapter: MediationInterstitialAdapter, adError: AdError)

    /** Called when the ad is loaded. */
    fun onAdLoaded(adapter: MediationInterstitialAdapter)

    /** Called when the ad is opened. */
    fun onAdOpened(adapter: MediationInterstitialAdapter)

    /** Called when the ad is clicked. */
    fun onAdClicked(adapter: MediationInterstitialAdapter)

    /** Called when the ad is closed. */
    fun onAdClosed(adapter: MediationInterstitialAdapter)

    /** Called when the ad leaves the application. */
    fun onAdLeftApplication(adapter: MediationInterstitialAdapter)
}
