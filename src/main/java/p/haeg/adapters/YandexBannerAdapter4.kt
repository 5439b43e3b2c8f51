/*
 * Adapts a Yandex banner. The flow manager gets no display activity names and a NoOpCallback
 * player. After the base load handling, onAdLoaded tries to get a WebView from the ad and bind it
 * to the verifier, and initAdInstance wraps the ad in a YandexAd.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import android.webkit.WebView

class YandexBannerAdapter4(adNetworkParams: AdNetworkParams) :
    BaseAdController(adNetworkParams, createParams(adNetworkParams), false) {

    private var yandexConfig: BannerConfig2? = null

    init {
        // The config is loaded before initAd so it is available for the first callbacks.
        loadConfig()
        initAd(
            adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null, null
        )
    }

    override fun clearListener() {
        super.clearListener()
        loadConfig()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // The config value is read on each load, so a reload in clearListener applies to the next
        // one; with no config, null is passed as origin.
        ReflectionUtils.castAndInvoke(
            AdObjectType.YANDEX_BANNER_WV,
            WebView::class.java,
            value = adObject,
            origin = yandexConfig?.wv?.getMd()
        ) { webView ->
            verifier.bindView(webView)
        }
    }

    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        // If either argument is null, adController is left unchanged.
        if (adObject != null && adInfo != null) {
            // The cast of the ad object to BaseAdAdapter3 throws when it holds another type.
            adController = YandexAd(
                ad = adObject,
                additionalFilterClasses = null,
                adFormat = AdFormat.BANNER,
                mediatorExtraData = adInfo,
                extractor = adNetworkParams.adObject as BaseAdAdapter3<Any>,
                eventBus = eventBus
            )
        }
    }

    fun loadConfig() {
        AdapterManager.defaultInstance().getAdapter(AdSdk.YANDEX, AdFormat.BANNER)
            .also { yandexConfig = it as? BannerConfig2 }
    }

    companion object YandexCompanion {

        private fun createParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.getEventBus(),
                    adNetworkParams.getScope(), AdSdk.YANDEX,
                    emptyList<String>(), AdFormat.BANNER,
                    adNetworkParams.getMediatorExtraData().getMediatorSdk(),
                    adNetworkParams.getMediatorExtraData().getAdUnitId(),
                    NoOpCallback()

                )
            )
        }

    }
}
