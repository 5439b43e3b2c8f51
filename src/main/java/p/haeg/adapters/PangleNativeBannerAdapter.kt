/*
 * Tracks a Pangle native banner. The companion builds the AdFlowManager with no display activities
 * and a MediaPlayerTracker for the banner's video player. Each instance fetches the Pangle banner
 * config and passes its ad view to handleAdData. extractAdObject finds the WebView inside a
 * PAGBannerAd's banner view, first by a view search and then by reflection, and binds it to
 * eventDispatcher2. applyAdInfo builds a PangleAdAdapter only while a config is held, parseAdData
 * sets the impression filter before returning holder JSON, and loading a video ad publishes a
 * player-data-ready event.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import org.json.JSONObject

internal class PangleNativeBannerAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(
    adNetworkParams,
    createAdDetails(adNetworkParams),
    true
) {

    companion object {

        fun createAdDetails(adNetworkParams: AdNetworkParams) = AdFlowManager(
            featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.PANGLE,
                displayActivityClassNameList = emptyList(),
                presentationAdFormat = AdFormat.BANNER,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createPlayerConfig(adNetworkParams)
            )
        )

        fun createPlayerConfig(adNetworkParams: AdNetworkParams): AdListener4 {
            // Unlike the Moloco and MyTarget players, this one is given no preference key.
            return MediaPlayerTracker(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.BANNER,
                    AdDataType.JSON,
                    adNetworkParams.scope,
                    AdObjectType.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }

    }

    /**
     * Declared above the init block so its null initializer does not overwrite the config loaded
     * in init; clearListener refreshes it.
     */
    private var pangleConfig: BannerConfig3? = null

    init {
        loadBannerConfig()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(adInstance: Any?, adNetworkObject: AdInfo2?) {
        // The adInstance argument is not used; only the network object is required.
        if (adNetworkObject == null) {
            return
        }
        // When no config is held, this sets adInstance to null and replaces any earlier adapter.
        this.adInstance = pangleConfig?.let {
            PangleAdAdapter(
                adNetworkObject,
                AdType.NATIVE_BANNER_AD,
                AdFormat.BANNER,
                PangleBannerAd(adNetworkParams.scope),
                null,
                eventDispatcher
            )
        }
    }

    override fun clearListener() {
        super.clearListener()
        loadBannerConfig()
    }

    override fun parseAdData(adInstance: Any): JSONObject? {
        // The impression tracker's filter is set from the ad type before the data is read.
        this.adInstance?.getAdType()?.let {
            adImpressionTracker?.setFilterData(it)
        }
        return this.adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    override fun extractAdObject(adInstance: Any?, view: String?): Any? {
        if (adInstance == null) {
            return null
        }
        // When the Pangle class is not on the classpath, the ad is returned with no WebView bound.
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return adInstance
        }
        var wv: WebView? = null
        (adInstance as? PAGBannerAd)?.apply {
            // The view search runs first, and the reflection lookup driven by the config's jsonMD
            // runs only when that search finds nothing.
            wv = (ActivityUtils.findWebView(bannerView)
                ?: ReflectionUtils.findObject(
                    AdObjectType.PANGLE_JSON_BANNER_WEBVIEW,
                    WebView::class.java,
                    bannerView,
                    pangleConfig?.webView?.jsonMD
                )) as WebView?
        }
        // Reached with wv still null when the ad is not a PAGBannerAd or when neither lookup finds
        // a WebView.
        eventDispatcher2.bindView(wv)

        return adInstance
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        // Published after the base handling, and only when the adapter's ad type is
        // UNIFIED_NATIVE_AD_WITH_VIDEO.
        if (hasVideo()) {
            eventDispatcher.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, ad)
        }
    }

    /**
     * No separate ad object is derived for this adapter.
     */
    override fun toAdObject(adInstance: Any?) = null

    fun hasVideo() =
        this.adInstance?.getAdType() == AdType.UNIFIED_NATIVE_AD_WITH_VIDEO

    fun loadBannerConfig() {
        // Requires a BannerConfig3 to be registered for PANGLE BANNER; the non-null cast throws on
        // any other result, including null.
        pangleConfig = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.PANGLE, AdFormat.BANNER) as BannerConfig3
    }

}
