/*
 * Connects an AdMob banner to the shared adapter base. Construction builds an AdFlowManager for
 * ADMOB/BANNER with no display activities and a no-op player muter, loads the banner config, then
 * passes the ad view and mediator data to handleAdData. When ad info arrives, applyAdInfo wraps
 * the reference in an AdMobBannerAdapter2, and parseAdData later reads the ad type and data from
 * it. clearListener reloads the config after the base has cleared its state.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdMobBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        buildAdapterParams(adNetworkParams),
        true,
    ) {
    /**
     * Set by loadConfig during construction and again after every clearListener.
     */
    private var adMobConfig: AdMobBannerConfig? = null
    override fun applyAdInfo(adReference: Any?, adInfo: AdInfo2?) {
        if (adInfo != null) {
            // If building the wrapper throws, for example because adObject is not a
            // BaseAdAdapter3, the exception is logged and adInstance keeps its previous value.
            try {
                adInstance = AdMobBannerAdapter2(
                    adReference,
                    adInfo,
                    adNetworkParams.isLoaded,
                    adNetworkParams.adObject as BaseAdAdapter3<Any>)
            } catch (e: Exception) {
                SdkLogger.logException(e)
            }
        }
    }

    /**
     * This runs after the adMobConfig initializer, so loadConfig assigns the config before the ad
     * data is handed to handleAdData.
     */
    init {
        loadConfig()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun clearListener() {
        super.clearListener()
        loadConfig()
    }

    override fun parseAdData(data: Any): JSONObject? {
        // The ad type goes to the impression tracker as filter data before the data is read. With
        // no adInstance, no filter is set and null is returned.
        adInstance?.adType?.let {
            adImpressionTracker?.setFilterData(it)
        }
        // The safe cast turns any holder data that is not a JSONObject into null.
        return adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    override fun extractAdObject(adReference: Any?, value: String?): Any? {
        return adNetworkParams.adObject?.getData()
    }

    private fun loadConfig() {
        // The hard cast throws if the manager returns null or a different config type.
        adMobConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.ADMOB, AdFormat.BANNER
        ) as AdMobBannerConfig
    }

    override fun toAdObject(adReference: Any?): Void? {
        return null
    }

    companion object {
        private fun buildAdapterParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.ADMOB,
                    displayActivityClassNameList = emptyList(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
        }
    }
}
