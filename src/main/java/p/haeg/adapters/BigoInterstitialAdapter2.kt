/*
 * Drives a Bigo Ads interstitial. It reads the Bigo interstitial config, builds an AdFlowManager
 * whose features list Bigo's ad activities and track media playback, and creates a BigoAdLoader
 * once an ad object and ad info are both present. The loaded ad, and later the displayed activity,
 * are passed to the web view extractor tagged with an event name, and any WebView found inside the
 * loaded ad is bound to verifier. bigoConfig is shared by these steps: its md value tunes both the
 * extraction and the WebView search, and it is fetched again whenever listeners are cleared.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoInterstitialAdapter2(
    adNetworkParams: AdNetworkParams
) : BaseAdController(
    adNetworkParams,
    buildAdapterConfig(adNetworkParams),
    false
) {

    /**
     * Must stay above the init block: Kotlin runs initializers in declaration order, so a
     * declaration below it would reset the config loaded there back to null.
     */
    private var bigoConfig: InterstitialConfig6? = null

    init {
        // Loaded before initAd so bigoConfig is already set; initAdInstance builds no loader
        // without it.
        loadBigoConfig()
        initAd(
            adNetworkParams.adObject,
            adNetworkParams.getMediatorExtraData(),
            null,
            null
        )
    }

    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        adObject?.let { adNonNull ->
            adInfo?.let { adInfoNonNull ->
                val adAdapter = adNetworkParams.adObject as? BaseAdAdapter3<Any>
                // The adapter is taken from adNetworkParams.adObject, not from the adObject
                // argument; if it is not a BaseAdAdapter3 or no config is loaded, adController is
                // left unchanged.
                if (adAdapter != null && bigoConfig != null) {
                    adController = BigoAdLoader(
                        adNonNull,
                        adFlowManager?.adContext?.displayActivityClassNameList,
                        AdFormat.INTERSTITIAL,
                        adInfoNonNull,
                        adAdapter,
                        eventBus
                    )
                }
            }
        }
    }

    override fun load(ad: Any?) {
        super.load(ad)
        // Each load also starts an extraction on the ad, tagged onAdDisplayed.
        notifyEvent(ad, "onAdDisplayed")
    }

    /**
     * Does nothing for a null ad; md falls back to 7 when no config or WebView setting is present.
     */
    fun notifyEvent(ad: Any?, event: String) {
        ad?.let {
            webViewExtractor.startExtraction(
                AdEvent(
                    adNetworkParams.scope,
                    AdObjectType.BIGO_INTERSTITIAL_WV,
                    it,
                    bigoConfig?.wv?.md ?: 7,
                    verifier,
                    BidMachineInterstitialAdapter::class.java,
                    event
                ) {}
            )
        }
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Published before the extraction starts on the same activity.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        notifyEvent(activity, "onAdActivityDisplayed")
    }

    override fun clearListener() {
        super.clearListener()
        // bigoConfig is fetched again here, so later loads and extractions read the values
        // AdapterManager holds at that point.
        loadBigoConfig()
    }

    /**
     * Looks for a WebView inside the loaded ad by reflection and binds any that is found to
     * verifier.
     */
    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        ReflectionUtils.findByClass(
            AdObjectType.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            ad,
            bigoConfig?.wv?.md
        ) { webView -> verifier.bindView(webView) }
    }

    fun loadBigoConfig() {
        // The plain cast throws if AdapterManager returns null or another config type, so a Bigo
        // interstitial config must be registered.
        bigoConfig =
            AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as InterstitialConfig6
    }

    companion object {

        private fun buildAdapterConfig(adNetworkParams: AdNetworkParams): AdFlowManager = AdFlowManager(
            featuresParams = FeaturesParams(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                adSdk = AdSdk.BIGO_ADS,
                getActivityClassNames(),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.getMediatorExtraData().getAdUnitId(),
                playerMuter = buildMediaConfig(adNetworkParams)
            )
        )

        /**
         * Bigo activity classes, passed to FeaturesParams as the display activity class names.
         */
        private fun getActivityClassNames() = listOf(
            "sg.bigo.ads.api.AdActivity",
            "sg.bigo.ads.api.CompanionAdActivity"
        )

        /**
         * Media tracker for the Bigo interstitial, declared with MRAID data and using the Default
         * and Main dispatchers.
         */
        private fun buildMediaConfig(adNetworkParams: AdNetworkParams): AdListener4 = MediaPlayerTracker(
            playerParams = PlayerParams(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL,
                AdDataType.MRAID,
                scope = adNetworkParams.getScope(),
                AdObjectType.BIGO_INTERSTITIAL_MEDIA,
                kotlinx.coroutines.Dispatchers.Default,
                kotlinx.coroutines.Dispatchers.Main,
                AdObjectType.BIGO_INTERSTITIAL_MEDIA.name,
                PlayerConfigOwner.AD
            )
        )
    }
}
