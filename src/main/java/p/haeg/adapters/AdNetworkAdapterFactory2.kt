/*
 * Chooses the banner adapter for a bidding ad. Without bidding data it returns null; otherwise a
 * bid adapter becomes the params' ad object, and its VAST check selects which banner adapter is
 * returned.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

internal class AdNetworkAdapterFactory2 : AdObjectResolver {
    override fun resolve(adNetworkParams: AdNetworkParams): VerifiedAd? {
        if (adNetworkParams.bidding == null) return null
        val bidAdapter = NimbusBidAdapter(adNetworkParams = adNetworkParams).apply {
            adNetworkParams.setAdObject(this)
            setAdRef(WeakReference<InAppBidding>(adNetworkParams.bidding))
        }
        return if (bidAdapter.isVast()) {
            NimbusBannerAdapter2(adNetworkParams)
        } else {
            NimbusBannerAdapter(adNetworkParams)
        }
    }
}
