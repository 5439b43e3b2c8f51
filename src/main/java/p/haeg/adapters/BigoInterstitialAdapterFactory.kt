/*
 * Builds the adapter for a Bigo interstitial in three steps. It wraps the ad view in a holder
 * chosen by readiness, stores that holder on the params as adObject, and then uses the holder's
 * data type to choose the adapter class. A ready ad gets a JsonAdResponse. Otherwise it gets a
 * BigoAdDataLoader, keyed by the VAST and MRAID interstitial object types.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class BigoInterstitialAdapterFactory : AdapterFactory3 {
    /**
     * @param adNetworkParams The parameters for the ad network.
     * @return The adapter matching the ad data type.
     */
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val interAdHolder =
            AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as InterstitialConfig6
        val adHolder = if (adNetworkParams.isReady) {
            JsonAdResponse(AdFormat.INTERSTITIAL, interAdHolder).apply {
                setAdRef(WeakReference<Any?>(adNetworkParams.adView))
            }
        } else {
            BigoAdDataLoader(
                AdFormat.INTERSTITIAL,
                interAdHolder,
                BigoRefIdParams(
                    AdObjectType.BIGO_INTERSTITIAL_VAST_DATA,
                    AdObjectType.BIGO_INTERSTITIAL_MRAID_DATA
                )
            ).apply {
                setAdRef(WeakReference<Any>(adNetworkParams.adView))
            }
        }
        // The holder is stored on the params before the adapter is built, so the chosen adapter
        // can reach it through adNetworkParams.
        adNetworkParams.adObject = adHolder
        // VAST maps to the generic InterstitialAdapter and JSON to BigoInterstitialAdapter. Any
        // other type, MRAID or UNKNOWN included, maps to BigoInterstitialAdapter2.
        return when (adHolder.getDataType()) {
            AdDataType.VAST -> InterstitialAdapter(adNetworkParams)
            AdDataType.JSON -> BigoInterstitialAdapter(adNetworkParams)
            else -> BigoInterstitialAdapter2(adNetworkParams)
        }
    }
}
