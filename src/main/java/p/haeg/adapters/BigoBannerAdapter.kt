/*
 * Tracks a Bigo Ads banner through the shared base ad controller. Construction builds an
 * AdFlowManager for banners from the network params, reads the registered Bigo banner config, and
 * then starts the controller with initAd. initAdInstance creates the ad loader with a data
 * extractor built from that config. onAdLoaded finds the ad's WebView by reflection and binds it
 * to the verifier, and clearListener reads the config again.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdController(adNetworkParams, createFlowManager(adNetworkParams), false) {

    /**
     * Null until loadBigoConfig runs; while it is null, initAdInstance builds no loader.
     */
    private var bigoConfig: BannerNetworkConfig? = null

    init {
        // Runs before initAd so the config is already set for any code initAd reaches that reads
        // bigoConfig.
        loadBigoConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object {
        /**
         * This lives in the companion because it is called in the superclass constructor argument,
         * before the instance exists.
         */
        private fun createFlowManager(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BIGO_ADS,
                    displayActivityClassNameList = emptyList(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
        }
    }

    private fun loadBigoConfig() {
        // A hard cast: it throws if the registered adapter is missing or is not a
        // BannerNetworkConfig.
        bigoConfig = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerNetworkConfig
    }

    override fun clearListener() {
        super.clearListener()
        // Re-reads the registered config, so a later load uses whatever config is registered at
        // that time.
        loadBigoConfig()
    }

    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        // A missing ad object or ad info leaves adController unchanged.
        if (adObject == null || adInfo == null) return
        bigoConfig?.let {
            adController = BigoAdLoader(
                ad = adObject,
                keywords = null,
                adFormat = AdFormat.BANNER,
                mediatorExtraData = adInfo,
                extractor = BigoAdDataLoader(AdFormat.BANNER, it, BigoRefIdParams(AdObjectType.BIGO_BANNER_DATA)),
                eventBus = eventBus
            )
        }
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)

        // The lookup uses the config's WebView method descriptor, which is null when no config is
        // set; each WebView found is bound to the verifier.
        ReflectionUtils.invokeWithListener(
            AdObjectType.BIGO_BANNER_WV,
            WebView::class.java,
            adObject,
            bigoConfig?.wv?.md,
        ) {
            verifier.bindView(it)
        }
    }
}
