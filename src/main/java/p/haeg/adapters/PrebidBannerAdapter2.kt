/*
 * Controls a Prebid banner by wiring a banner AdFlowManager into BaseAdController and building a
 * PrebidBannerAd2 around the ad object. Once the ad has loaded, it searches the ad view for the
 * MRAID WebView. The Prebid banner config is fetched in init before initAd, and fetched again on
 * clearListener.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter2(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(),
            presentationAdFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            playerMuter = NoOpCallback()
        )
    ),
    false
) {

    private var prebidConfig: BannerJsonData? = null

    init {
        loadPrebidConfig()
        initAd(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            LocalFileUrlEnricher()
        )
    }

    override fun clearListener() {
        loadPrebidConfig()
    }

    /**
     * Throws if the registered Prebid banner adapter is null or not a BannerJsonData.
     */
    fun loadPrebidConfig() {
        prebidConfig =
            AdapterManager.defaultInstance().getAdapter(
                AdSdk.PREBID,
                AdFormat.BANNER
            ) as BannerJsonData
    }

    override fun initAdInstance(
        adView: Any?,
        adInfo: AdInfo2?
    ) {
        // Throws ClassCastException unless the params' ad object is a PrebidBaseAdapter.
        adController = PrebidBannerAd2(
            PrebidObjectProvider(adView),
            null,
            adNetworkParams.adObject as PrebidBaseAdapter,
            adInfo,
            null,
            eventBus
        )
    }

    override fun onAdLoaded(adView: Any?) {
        // The parent handling runs first. The WebView search is skipped when no config or no
        // WebView config is loaded, and any match goes to a WebViewListener tied to verifier.
        super.onAdLoaded(adView)
        prebidConfig?.getWebViewConfig()?.let { prebidObj ->
            ReflectionUtils.findObjectWithCallback(
                type = AdObjectType.PREBID_BANNER_MRAID_WEBVIEW,
                clazz = WebView::class.java,
                target = adView,
                methodModel = prebidObj.md,
                callback = AdCallbacks.WebViewListener(verifier)
            )
        }
    }
}
