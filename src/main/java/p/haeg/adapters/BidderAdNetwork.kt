/*
 * Resolves an adapter only for bidding params that yield an ad object. It registers a
 * BidderAdViewAdapter that references the ad object as the params' ad view, then returns a
 * PrebidRewardedVastAdapter; in every other case it returns null.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

internal class BidderAdNetwork(private val bidderUUID: String) : AdObjectResolver {

    override fun resolve(adNetworkParams: AdNetworkParams): VerifiedAd? {
        adNetworkParams.bidding?.let {

            AdObjectFactory.getAdObject(adNetworkParams)?.let { adObject ->
                BidderAdViewAdapter(adNetworkParams, bidderUUID).apply {
                    adNetworkParams.setAdView(this)
                    setAdRef(WeakReference<Any>(adObject))
                }

                return PrebidRewardedVastAdapter(
                    adNetworkParams
                )
            }
        }
        return null
    }
}
