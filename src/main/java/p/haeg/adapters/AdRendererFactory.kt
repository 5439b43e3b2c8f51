/*
 * Builds a banner adapter by wrapping the ad view in a PubMaticBidData stored on the params. It
 * then returns BannerAdAdapter for VAST data and PubmaticBannerAdapter for anything else.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class AdRendererFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val bidData = PubMaticBidData(com.mibefen.sdk.engine.adformat.AdFormat.BANNER)

        bidData.setAdRef(WeakReference(adNetworkParams.adView))
        adNetworkParams.adObject = bidData

        val dataType = bidData.getDataType()

        return when (dataType) {
            AdDataType.VAST -> BannerAdAdapter(adNetworkParams)

            else -> PubmaticBannerAdapter(adNetworkParams)
        }
    }

}
