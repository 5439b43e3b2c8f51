package p.haeg.adapters

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

/**
 * The publisher's Prebid bid object for an ad: asked of its in-app bidding hook by the ad's format
 * and mediation ad unit. Null without bidding or when the publisher has none.
 */
object AdObjectFactory {

    fun getAdObject(adNetworkParams: AdNetworkParams): Any? =
        getAdObject(adNetworkParams.bidding, adNetworkParams.mediatorExtraData)

    fun getAdObject(bidding: InAppBidding?, adInfo: AdInfo2?): Any? =
        adInfo?.let { bidding?.getPrebidObject(it.adFormat, it.adUnitId) }
}
