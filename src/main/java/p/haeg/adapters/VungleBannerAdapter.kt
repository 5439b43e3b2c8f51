/*
 * Adapts a Vungle banner under mediation to the BaseAdapter2 flow. Construction hands the ad view
 * and mediator data to handleAdData. applyAdInfo builds a BannerAdHandler around the mediated ad
 * data, and parseAdData reads that handler's holder data as JSON. extractAdObject returns the
 * mediated object's data, and toAdObject always yields null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class VungleBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdapter2(
    adNetworkParams,
    buildAdapterInfo(adNetworkParams),
    true
) {

    init {
        handleAdData(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    private companion object {
        private fun buildAdapterInfo(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.VUNGLE,
                    displayActivityClassNameList = emptyList(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
        }
    }

    override fun applyAdInfo(adObject: Any?, adData: AdInfo2?) {
        // No handler is built when adData is null or the params' ad object is not MediatedAdData.
        // In those cases adInstance keeps its previous value.
        if (adData != null) {
            (adNetworkParams.adObject as? MediatedAdData)?.let { mediatedAdData ->
                runCatchingSafe {
                    adInstance = BannerAdHandler(
                        adObject,
                        null,
                        adNetworkParams.mediatorExtraData,
                        AdFormat.BANNER,
                        mediatedAdData,
                        adNetworkParams.eventBus
                    )
                }
            }
        }
    }

    /**
     * Both arguments are ignored. The result comes from the ad object held in the params, or is
     * null when there is none.
     */
    override fun extractAdObject(adObject: Any?, adEvent: String?): Any? {
        return adNetworkParams.adObject?.getData()
    }

    override fun parseAdData(data: Any): JSONObject? {
        // Filter data is set from the handler's ad type first. Returns null with no handler or
        // when its holder's data is not a JSONObject.
        adInstance?.adType?.let { adType ->
            adImpressionTracker?.setFilterData(adType)
        }
        return (adInstance?.getAdHolder()?.getData() as? JSONObject)
    }

    override fun toAdObject(adObject: Any?): Nothing? {
        return null
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
    }
}
