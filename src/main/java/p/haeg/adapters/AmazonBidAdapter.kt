/*
 * Holds Amazon ad network params and chooses the ad object by mediator. Under MAX it builds a
 * DTBAdResponse by reflection from the ad view; any other mediator gets the ad view itself. The
 * verified adapter is always an AmazonBannerAdapter2, and no view model is created.
 */
package p.haeg.adapters

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.AdSdk

internal class AmazonBidAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> createDtbResponse()
            else -> adNetworkParams.adView
        }
    }

    override fun createAdAdapter(): VerifiedAd? {
        return AmazonBannerAdapter2(adNetworkParams)
    }

    override fun createViewModel(): AdapterPair? {
        return null
    }

    private fun createDtbResponse(): DTBAdResponse? {
        // When the DTBAdResponse class is not present at runtime, null is returned before any
        // reflection is attempted.
        if (!ClassAvailability.isAvailable("com.amazon.device.ads.DTBAdResponse")) {
            return null
        }
        return ReflectionUtils.createAdObject(
            AdObjectType.UNCACHEABLE,
            DTBAdResponse::class.java,
            adNetworkParams.adView,
            parameterCount = 2
        )
    }
}
