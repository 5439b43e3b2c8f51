/*
 * Connects an Amazon banner to the shared ad controller. The superclass gets a flow manager built
 * for Amazon and BANNER from the params' event bus, scope and mediator data. init loads the
 * registered Amazon banner config and then calls initAd, and initAdInstance later builds the
 * per-ad AmazonBannerAdapter3 from that config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter2(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.AMAZON,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            NoOpCallback(),
        )
    ),
    false,
) {
    private lateinit var config: BannerConfig

    init {
        // Must come before initAd so the lateinit config is set before initAdInstance reads it.
        // Reading it earlier throws UninitializedPropertyAccessException.
        loadAmazonConfig()
        initAd(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            LocalFileUrlEnricher(),
        )
    }

    /**
     * adObject is not used here, and adInfo is passed through even when null.
     */
    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        adController = AmazonBannerAdapter3(
            adInfo,
            adNetworkParams.adView,
            eventBus,
            adNetworkParams.scope,
            config
        )
    }

    private fun loadAmazonConfig() {
        // Throws ClassCastException if the adapter registered for Amazon banners is not a
        // BannerConfig.
        config =
            AdapterManager.defaultInstance().getAdapter(AdSdk.AMAZON, AdFormat.BANNER) as BannerConfig
    }
}
