/*
 * Resolves a bidder ad only when bidding data is present and AdObjectFactory yields an ad object;
 * otherwise it returns null. It registers a BidderAdViewAdapter keyed by the bidder UUID as the
 * params' ad view, gives it a weak reference to the ad object, and lets that adapter's markup type
 * choose the result.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

class BidderAdNetworkFactory(private val bidderUUID: String) : AdObjectResolver {
    override fun resolve(adNetworkParams: AdNetworkParams): VerifiedAd? {
        return adNetworkParams.bidding?.let { _ ->
            AdObjectFactory.getAdObject(adNetworkParams)?.let {
                val adapter = BidderAdViewAdapter(adNetworkParams, bidderUUID)
                // Set before any result adapter is constructed, so those constructors see this
                // view through the params.
                adNetworkParams.setAdView(adapter)
                adapter.setAdRef(WeakReference(it))
                // VAST markup gets the bidder banner, JSON the JSON banner adapter; anything else
                // (MRAID) becomes a plain PrebidBannerAd.
                when {
                    adapter.isVast() -> {
                        PrebidBannerAdapter3(adNetworkParams)
                    }

                    adapter.isJson() -> {
                        PrebidBannerAdapter4(adNetworkParams)
                    }

                    else -> {
                        PrebidBannerAd(adNetworkParams)
                    }
                }
            }
        }
    }
}
