/*
 * Adapts an InMobi banner to the BaseAdapter2 pipeline. The companion builds its flow manager
 * before construction, and init loads the InMobi banner config and feeds the ad view through
 * handleAdData. applyAdInfo wraps the view and ad info in an InMobiBannerAdWrapper, and
 * parseAdData later reads that wrapper's holder data as JSON.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class InMobiBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        createFlowManager(adNetworkParams),
        true
    ) {

    private var inMobiConfig: BannerAd2? = null

    init {
        loadConfig()
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(view: Any?, adData: AdInfo2?) {
        // Null ad info leaves any existing adInstance in place.
        adData?.let{
			runCatchingSafe {
				adInstance = InMobiBannerAdWrapper(
						view,
						it,
						adNetworkParams.adObject as? BaseAdAdapter3<Any?>
					)
			}
		} ?: return
    }

    override fun extractAdObject(adObject: Any?, method: String?): Any? {
        return adNetworkParams.adObject?.getData()
    }

    override fun parseAdData(data: Any): JSONObject? {
        // The wrapper's ad type is handed to the impression tracker as filter data. A missing
        // wrapper or non-JSON holder data yields null.
        adInstance?.adType?.let { adImpressionTracker?.setFilterData(it) }
        return (adInstance?.getAdHolder()?.getData() as? JSONObject) ?: null
    }


    override fun toAdObject(adObject: Any?): Nothing? {
        return null
    }

    override fun onAdLoaded(adData: Any?) {
        super.onAdLoaded(adData)
    }

    private fun loadConfig() {
        inMobiConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.INMOBI, AdFormat.BANNER
        ) as BannerAd2
    }

    companion object {
        private fun createFlowManager(adNetworkParams: AdNetworkParams) : AdFlowManager {
            // The flow manager is built with an empty features list and a no-op player muter.
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.getEventBus(),
                    adNetworkParams.scope,
                    AdSdk.INMOBI,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
        }
    }
}
