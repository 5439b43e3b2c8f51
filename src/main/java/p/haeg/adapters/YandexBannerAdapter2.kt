/*
 * Sets up a Yandex banner adapter on top of BaseAdapter2. The companion Factory builds the
 * AdFlowManager from the incoming params. The constructor then resolves a BannerConfig2 from
 * AdapterManager and passes the ad view and mediator data to handleAdData. applyAdInfo creates a
 * YandexAd around the container. parseAdData reads its data back through that ad's holder, while
 * extractAdObject reads straight from the params' ad object. clearListener resolves the banner
 * configuration again after the base class clears.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class YandexBannerAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        FACTORY.createAdParams(adNetworkParams),
        true
    ) {

    private var bannerConfig: BannerConfig2? = null

    init {
        // bannerConfig is resolved before handleAdData runs, so it is set by the time the ad data
        // is handled.
        resolveBannerFactory()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * A new YandexAd is created only when the container, mediator data and the params' BaseAdAdapter3
     * ad object are all present. Otherwise adInstance is left unchanged.
     */
    override fun applyAdInfo(adViewContainer: Any?, mediatorExtraData: AdInfo2?) {
        adViewContainer?.let { container ->
            mediatorExtraData?.let { mediatorData ->
                val adListener = adNetworkParams.adObject as? BaseAdAdapter3<Any>
                adListener?.let { listener ->
                    adInstance = YandexAd(
                        ad = container,
                        additionalFilterClasses = null,
                        adFormat = AdFormat.BANNER,
                        mediatorExtraData = mediatorData,
                        extractor = listener,
                        eventBus = eventBus
                    )
                }
            }
        }
    }

    override fun parseAdData(adObject: Any): JSONObject? {
        // Reads from adInstance's holder, whereas extractAdObject reads from the params' ad object.
        return (adInstance?.getAdHolder()?.getData() as? JSONObject)
    }

    override fun clearListener() {
        super.clearListener()
        // Looks the adapter up again after the base clear; bannerConfig becomes null if the
        // registered adapter is not a BannerConfig2.
        resolveBannerFactory()
    }

    override fun extractAdObject(adObject: Any?, data: String?): Any? {
        // Both arguments are ignored, and the result is the params' ad object data, or null when
        // that object is null.
        return adNetworkParams.adObject?.getData()
    }

    override fun toAdObject(adObject: Any?): Any? {
        // Always returns null, whatever is passed in.
        return null
    }

    private fun resolveBannerFactory() {
        val factory = AdapterManager.defaultInstance().getAdapter(AdSdk.YANDEX, AdFormat.BANNER)
        // A missing or differently typed adapter leaves bannerConfig null.
        bannerConfig = factory as? BannerConfig2
    }

    companion object {
        val FACTORY = Factory()
    }

    class Factory {
        fun createAdParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            // Uses the engine settings for a Yandex banner: mediator and ad unit come from the
            // params' mediator data, the display activity list is empty, and the player muter does
            // nothing.
            val featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.YANDEX,
                displayActivityClassNameList = emptyList(),
                presentationAdFormat = AdFormat.BANNER,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = NoOpCallback()
            )
            return AdFlowManager(featuresParams)
        }
    }
}
