/*
 * Banner controller for AdSdk.AMAZON. It loads its BannerConfig first, wraps the params' bidding
 * object in an AmazonBannerAd, and on load attaches a WebView listener that feeds the verifier.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdController(
    adNetworkParams, AdFlowManager(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, adSdk = AdSdk.AMAZON,
            displayActivityClassNameList = emptyList(), presentationAdFormat = AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId, playerMuter = NoOpCallback()
        )
    ), false
) {
    private lateinit var config: BannerConfig

    /**
     * config is lateinit and initAdInstance and onAdLoaded read it, so it must be loaded before
     * initAd; reading it unassigned throws.
     */
    init {
        loadBannerConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, LocalFileUrlEnricher())
    }

    override fun initAdInstance(adObject: Any?, adMediatorExtraData: AdInfo2?) {
        // adController becomes null when the params hold no bidding object.
        adController = adNetworkParams.bidding?.let { AmazonBannerAd(it, config, adMediatorExtraData, eventBus) }
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // After the base load handling, the listener is set on the MRAID WebView found in
        // adObject, using the config's md field.
        ReflectionUtils.setWebViewListener(AdObjectType.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            WebView::class.java, adObject,
            config.genericConfig.md, AdCallbacks.WebViewListener(verifier))
    }

    fun loadBannerConfig() {
        // The cast throws if the AMAZON banner entry is missing or is not a BannerConfig.
        config = AdapterManager.defaultInstance().getAdapter(AdSdk.AMAZON, AdFormat.BANNER) as BannerConfig
    }
}
