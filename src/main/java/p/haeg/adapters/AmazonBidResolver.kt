/*
 * Finds an Amazon DTBAdResponse bid for an ad by taking the ad format and unit id from the
 * mediator data and asking the bidding object for a matching Amazon object. Each step returns null
 * when its input is missing: null params or mediator data, an absent Amazon class, no bidding, or
 * an object of another type.
 */
package p.haeg.adapters

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

object AmazonBidResolver {

    fun getAmazonBidResponseFromParams(adNetworkParams: AdNetworkParams?): DTBAdResponse? {
        val mediatorExtraData = adNetworkParams?.mediatorExtraData
        val bidResponse = getAmazonBidResponse(adNetworkParams?.bidding, mediatorExtraData)
        return bidResponse
    }

    fun getAmazonBidResponse(
        bidding: InAppBidding?,
        mediatorExtraData: AdInfo2?,
    ): DTBAdResponse? {
        return mediatorExtraData?.let {
            val adFormat: AdFormat = it.adFormat
            val adUnitId: String = it.adUnitId
            getAmazonBidResponseForUnit(bidding, adFormat, adUnitId)
        }
    }

    fun getAmazonBidResponseForUnit(
        bidding: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String,
    ): DTBAdResponse? {
        val networkClassName = "com.amazon.device.ads.DTBAdResponse"
        // The class check runs first, so the DTBAdResponse type check below only happens when the
        // class is present.
        val isClassAvailable = ClassUtils.isClassPresent(networkClassName)
        if (isClassAvailable.not()) return null
        val amazonModel = bidding?.getAmazonObject(adFormat, mediationAdUnitId)
        return if (amazonModel is DTBAdResponse) amazonModel else null
    }
}
