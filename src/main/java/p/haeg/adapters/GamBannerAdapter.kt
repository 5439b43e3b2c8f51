/*
 * Adapts a GAM banner to the base adapter. The constructor builds GAM banner feature settings
 * through a shared factory and at once hands the ad view and mediator data to handleAdData.
 * applyAdInfo wraps the ad object, mediator data, banner config and the params' storage adapter
 * into a GamBannerAdData instance. parseAdData later reads the JSON from that instance's holder.
 * The banner config is fetched from the AdapterManager only in clearListener, so it is null until
 * that runs.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class GamBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        AD_PARAMS_FACTORY.create(adNetworkParams),
        true
    ) {

    companion object {
        /**
         * One stateless factory is shared by every instance and only maps the params into feature
         * settings.
         */
        private val AD_PARAMS_FACTORY = AdParamsFactory()
    }

    private var bannerConfig: GamBannerConfig? = null

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun extractAdObject(adObject: Any?, adUniqueId: String?): Any? {
        // Ignores both arguments and returns the data of the params' adObject, or null when there
        // is none.
        return adNetworkParams.adObject?.getData()
    }

    override fun applyAdInfo(adObject: Any?, mediatorData: AdInfo2?) {
        try {
            // Without mediator data no instance is built, and any earlier adInstance is kept.
            if (mediatorData == null) return
            // Any failure while building the instance, including the cast of adObject, is logged
            // rather than thrown.
            adInstance = GamBannerAdData(
                adObject = adObject,
                requestData = mediatorData,
                createConfig = bannerConfig,
                storage = adNetworkParams.adObject as BaseAdAdapter3<Any>,
                isLoaded = adNetworkParams.isLoaded
            )
        } catch (ex: Exception) {
            SdkLogger.logException(ex)
        }
    }

    override fun toAdObject(view: Any?): Nothing? = null

    /**
     * The data argument is unused; the instance's ad type, when present, is passed as filter data
     * to the impression tracker, but only if that tracker is an AdWebController.
     */
    override fun parseAdData(data: Any): JSONObject? {
        (adInstance as? AdInfo3)?.getAdType()
            ?.let { (adImpressionTracker as? AdWebController)?.setFilterData(it) }
        return (adInstance as? AdHandler2)?.getAdHolder()?.getData() as? JSONObject
    }

    override fun clearListener() {
        super.clearListener()
        loadBannerConfig()
    }

    private fun loadBannerConfig() {
        bannerConfig =
            AdapterManager.defaultInstance().getAdapter(AdSdk.GAM, AdFormat.BANNER) as GamBannerConfig
    }

    private class AdParamsFactory {
        /**
         * The mediator SDK and ad unit id come from the mediator's extra data, no display
         * activities are listed, and the player muter does nothing.
         */
        fun create(adNetworkParams: AdNetworkParams) =
            AdFlowManager(
                featuresParams = FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    adSdk = AdSdk.GAM,
                    displayActivityClassNameList = emptyList(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
    }
}
