/*
 * Adapter for Viber Exchange ads, built on CustomAdQualityAdapter. At construction it feeds the ad
 * view and mediator data to handleAdData and passes the ad object's info to the impression
 * tracker. applyAdInfo wraps the mediator SDK, mediator ad object, quality properties and ad
 * object in a ViberExchangeAd. toAdObject and parseAdData both return null.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdapter(
    adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    adNetworkParams: AdNetworkParams
) : CustomAdQualityAdapter(
    adQualityAdNetworkProperties,
    AdSdk.VIBER_EXCHANGE,
    adNetworkParams,
    false
) {
    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        // When adObject is null, the tracker receives null request data.
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        // No handler is created unless quality properties exist and the ad object is a
        // BaseAdAdapter3. Otherwise adInstance keeps its previous value.
        adQualityProperties?.let { adQualityProperties ->
            if (adNetworkParams.adObject is BaseAdAdapter3<*>) {
                // The unchecked cast to BaseAdAdapter3<Any> rests on the type check just above.
                adInstance = ViberExchangeAd(
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adObject,
                    adQualityProperties,
                    adNetworkParams.adObject as BaseAdAdapter3<Any>
                )
            }
        }
    }

    override fun toAdObject(data: Any?): Nothing? {
        return null
    }

    override fun parseAdData(data: Any): Nothing? {
        return null
    }
}
