/*
 * Builds an interstitial adapter. It wraps the ad view weakly in a PubMatic bid data object and
 * stores that as adObject. It picks the OpenWrap adapter for VAST data and the default adapter for
 * any other type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdNetworkFactory4 : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val adData = PubMaticBidData(AdFormat.INTERSTITIAL)
        adData.setAdRef(WeakReference(adNetworkParams.adView))
        adNetworkParams.adObject = adData

        return when (adData.getDataType()) {
            AdDataType.VAST -> OpenWrapInterstitialAdapter(adNetworkParams)
            else -> DefaultInterstitialAdapter(adNetworkParams)
        }
    }
}
