package com.google.android.gms.ads.mediation

import android.content.Context
import android.os.Bundle

/**
 * WARNING: This API is deprecated.
 *
 *
 * A mediation adapter used to display interstitial ads of an ad network in Google Mobile Ads SDK.
 */
@Deprecated("This API is deprecated.")
interface MediationInterstitialAdapter : MediationAdapter {

    /**
     * Requests an interstitial from the adapter.
     *
     * @param context        A `Context` for loading the ad.
     * @param listener       A listener used for forwarding callbacks to the Ad network.
     * @param serverParameter Server parameter configured by the mediation ad network in the UI. The
     * server parameter can be used by the adapter to configure the Ad request. The adapter
     * is responsible for parsing the serverParameter and use it appropriately. The format of
     * all of the keys are up to the adapter.
     * @param adRequest      Ad request to be processed.
     * @param customEventExtra Any additional custom event parameters.
     */
    fun requestInterstitialAd(
            context: Context, listener: MediationInterstitialListener, serverParameter: Bundle,
            adRequest: MediationAdRequest, customEventExtra: Bundle?
    )


    /**
     * Displays an interstitial to the user.
     */
    fun showInterstitial()
}
