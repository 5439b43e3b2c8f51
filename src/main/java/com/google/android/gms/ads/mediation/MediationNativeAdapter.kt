package com.google.android.gms.ads.mediation

import android.content.Context
import android.os.Bundle

/**
 * WARNING: This API is deprecated.
 *
 *
 * A mediation adapter used to display ads of an ad network in Google Mobile Ads SDK. This is used
 * for requesting native ads.
 */

@Deprecated("This API is deprecated.")
interface MediationNativeAdapter : MediationAdapter {

    /**
     * Requests a native ad from the adapter.
     *
     * @param context       A `Context` for loading the ad.
     * @param listener      A listener used for forwarding callbacks to the Ad network.
     * @param serverParameter Server parameter configured by the mediation ad network in the UI. The
     * server parameter can be used by the adapter to configure the Ad request. The adapter
     * is responsible for parsing the serverParameter and use it appropriately.
     * @param adRequest     Ad request to be processed.
     * @param customEventExtra    Any additional custom event parameters.
     */
    fun requestNativeAd(
            context: Context, listener: MediationNativeListener, serverParameter: Bundle,
            adRequest: NativeMediationAdRequest, customEventExtra: Bundle?
    )
}
