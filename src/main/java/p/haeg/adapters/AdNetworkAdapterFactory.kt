/*
 * Picks the interstitial adapter for one ad. It first builds an ad object: a bid-markup wrapper
 * when the params are ready, otherwise a markup wrapper over the shared interstitial config. It
 * stores that object on the params, then chooses the adapter class from the object's data type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory : AdapterFactory3 {


    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // A ready request wraps the bound object. Otherwise the ad view is wrapped, and the config
        // cast leaves it null when the registered adapter is not an InterstitialConfig2.
        val adObject = if (adNetworkParams.isReady) {
            BidMarkupAd().apply {
                setAdRef(WeakReference(adNetworkParams.boundObject))
            }
        } else {
            val adConfig = AdapterManager.defaultInstance()
                .getAdapter(
                    AdSdk.MOLOCO,
                    AdFormat.INTERSTITIAL
                ) as? InterstitialConfig2
            AdMarkup(
                adConfig,
                AdObjectType.MOLOCO_INTERSTITIAL_DATA
            ).apply {
                setAdRef(WeakReference(adNetworkParams.adView))
            }
        }


        // This is set before either adapter is constructed, so each adapter receives params that
        // already carry the ad object.
        adNetworkParams.adObject = adObject

        // Only AdDataType.VAST selects MolocoInterstitialAdapter3. Every other data type selects
        // MolocoInterstitialAdapter2.
        return when (adObject.getDataType()) {
            AdDataType.VAST -> MolocoInterstitialAdapter3(adNetworkParams)
            else -> MolocoInterstitialAdapter2(adNetworkParams)
        }

    }
}
