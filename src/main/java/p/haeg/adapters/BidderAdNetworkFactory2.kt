package p.haeg.adapters

import java.lang.ref.WeakReference

class BidderAdNetworkFactory2(
    private val bidderUuid: String
) : AdObjectResolver {

    override fun resolve(adNetworkParams: AdNetworkParams): VerifiedAd? {
        // Returns null when there is no bidding info or no ad object.
        adNetworkParams.bidding ?: return null
        val ad = AdObjectFactory.getAdObject(adNetworkParams) ?: return null
        return when {
            // The view adapter is always registered on the params; VAST markup selects the VAST
            // adapter, anything else the MRAID one.
            BidderAdViewAdapter(
                adNetworkParams,
                bidderUuid
            ).apply {
                adNetworkParams.setAdView(this)
                setAdRef(WeakReference(ad))
            }.isVast() -> PrebidInterstitialAdapter3(
                adNetworkParams,
            )

            else -> PrebidInterstitialAdapter2(adNetworkParams)
        }
    }
}
