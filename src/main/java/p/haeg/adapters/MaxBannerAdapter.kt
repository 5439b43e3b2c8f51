/*
 * Holds a banner ad. For MAX, reading the ad object also refreshes isReady and boundObject from
 * the view's bid response, while other SDKs get the view directly. The adapter comes from
 * IronSourceBannerAdapterFactory.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class MaxBannerAdapter(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject() = when (adNetworkParams.mediatorExtraData.adSdk) {
        AdSdk.MAX -> getMaxAdObject()
        else -> adNetworkParams.adView
    }

    /**
     * Every call overwrites isReady and boundObject: a bid response sets true and the response,
     * and none sets false and null. It returns the view either way.
     */
    fun getMaxAdObject(): Any? {
        val adObj = MaxAdHelper.getBidResponse(adNetworkParams.adView)
        if (adObj != null) {
            adNetworkParams.isReady = true
            adNetworkParams.boundObject = adObj
        } else {
            adNetworkParams.isReady = false
            adNetworkParams.boundObject = null
        }
        return adNetworkParams.adView
    }

    override fun createAdAdapter(): VerifiedAd = IronSourceBannerAdapterFactory().createAdapter(adNetworkParams)

    override fun createViewModel() = null
}
