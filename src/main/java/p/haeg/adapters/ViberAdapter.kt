/*
 * Connects Viber exchange ads to the ad quality pipeline. Construction handles the ad view and
 * mediator data right away and gives the impression tracker the ad object's info, if there is any.
 * applyAdInfo then wraps the ad object, together with the quality properties, in a
 * ViberExchangeAd.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk

class ViberAdapter(
    adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    adNetworkParams: AdNetworkParams,
) :
    AdQualityAdapter2(adQualityAdNetworkProperties, AdSdk.VIBER_EXCHANGE, adNetworkParams, false) {

    init {
        // Runs after the superclass constructor, so the adNetworkParams it reads are already set.
        handleAdData(this.adNetworkParams.adView, this.adNetworkParams.mediatorExtraData, null)
        this.adImpressionTracker.setRequestData(this.adNetworkParams.adObject?.getAdInfo())
    }

    /**
     * adInstance is set only when quality properties exist and the ad object is a
     * BaseAdAdapter3. Otherwise it keeps its earlier value.
     */
    override fun applyAdInfo(adObject: Any?, adData: AdInfo2?) {
        adQualityProperties?.let { properties ->
            if (adNetworkParams.adObject is BaseAdAdapter3<*>) {
                (adNetworkParams.adObject as BaseAdAdapter3<Any>).let {
                    adInstance = ViberExchangeAd(adNetworkParams.mediatorExtraData.mediatorSdk,
                        adNetworkParams.mediatorExtraData.adObject, properties, it)
                }
            }
        }
    }
}
