package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

/**
 * A listener that third party ad mediation adapter developers use to register for event callbacks
 * from the Google Mobile Ads SDK.
 *
 * WARNING: This API is deprecated.
 */
@Deprecated("This API is deprecated.")
interface MediationBannerListener {

    /** Called when the Ad is loaded. */
    fun onAdLoaded(adapter: MediationBannerAdapter)

    /**
     * Called when the Ad failed to load.
     *
     * WARNING: This API is deprecated. Please use the version of this method which receives an
     * [AdError] parameter.
     *
     * @param [errorCode] the error code of the failed request.
     */
    @Deprecated("Use the version of this method which receives an AdError.")
    fun onAdFailedToLoad(adapter: MediationBannerAdapter, errorCode: Int)

    /** Called when the Ad is failed to load. */
    fun onAdFailedToLoad(adapter: MediationBannerAdapter, adError: AdError)

    /** Called when the Ad is opened. */
    fun onAdOpened(adapter: MediationBannerAdapter)

    /** Called when the Ad is clicked. */
    fun onAdClicked(adapter: MediationBannerAdapter)

    /** Called when the Ad is closed. */
    fun onAdClosed(adapter: MediationBannerAdapter)

    /** Called when the Ad leaves the application. */
    fun onAdLeftApplication(adapter: MediationBannerAdapter)

    /**
     * Called when an app event is received from the ad.
     *
     *
     * App events can be used to send messages from the creative to the application.
     */
    fun onAppEvent(adapter: MediationBannerAdapter, name: String, data: String)
}
