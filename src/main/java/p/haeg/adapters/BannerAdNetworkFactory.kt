/*
 * Creates a banner adapter for a mediated ad. The params get a banner-format MediatedAdData as
 * their ad object before the adapter is built, and that object's data type picks the adapter
 * class.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BannerAdNetworkFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val adFormat = AdFormat.BANNER
        val adView = MediatedAdData(adFormat)
        adNetworkParams.adObject = adView
        adView.setAdRef(WeakReference(adNetworkParams.adView))
        // JSON data gets VungleBannerAdapter; every other data type falls to VungleBannerAdapter2.
        return when (adView.getDataType()) {
            AdDataType.JSON -> {
                VungleBannerAdapter(adNetworkParams)
            }

            else -> {
                VungleBannerAdapter2(adNetworkParams)
            }
        }
    }
}
