package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Vungle interstitial JSON network. The companion holds one config shared by all instances.
 */
class VungleInterstitialAdNetwork(
    adNetworkParams: AdNetworkParams
) : BaseJsonAdNetwork(adNetworkParams, createAdInfo(adNetworkParams), false) {

    override fun transformData(data: Any?, jsonString: String?): Any? {
        return data
    }

    /**
     * The argument is ignored. The JSON comes from the current ad instance's extractor and is null
     * when there is no instance or the data is not a JSONObject.
     */
    override fun getJsonData(data: Any): JSONObject? = adInstance?.getMetaDataExtractor()?.getData() as? JSONObject

    override fun clearListener() {
        super.clearListener()
        // Reloads the shared config after the listener is cleared, so later reads see the adapter
        // config registered at that point.
        loadSharedAd()
    }

    override fun getAdView(data: Any?): Any? {
        return null
    }

    override fun load(jsonObject: Any?) {
        handleAd(jsonObject)
    }

    /**
     * Does nothing if either argument is null. The extractor is taken from the instance being
     * replaced, so an instance must already exist.
     */
    override fun prepareAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adView ?: return
        mediatorExtraData ?: return

        adInstance = BannerAdHandler(
            adView,
            getAdInfo()?.adContext?.displayActivityClassNameList,
            mediatorExtraData,
            AdFormat.REWARDED,
            requireAdInstance().getMetaDataExtractor() as MediatedAdData,
            getEventBus()
        )
    }

    /**
     * No event callback is passed at initialisation.
     */
    init {
        initialize(
            adNetworkParams.getAdView(),
            adNetworkParams.getMediatorExtraData(),
            null
        )
    }

    /**
     * Polls for a WebView in the displayed activity only when the shared config has poller
     * settings. The view found, possibly null, is bound to the event dispatcher.
     */
    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        sharedInterstitialAd?.dynamicPollerConfig?.let { dynamicPollerConfig ->
            DynamicPoller.start(
                pollerConfig = PollerConfig(
                    dynamicPollerConfig.initialDelayMS,
                    dynamicPollerConfig.timeoutMS,
                    dynamicPollerConfig.delayMultiplier,
                    networkParams.getSetId(),
                    "VungleInterstitialJsonAdNetwork_dmp_pref_key",
                    "VungleInterstitialJsonAdNetwork"
                ),
                { ActivityUtils.findWebView(activity) },
                { webView: WebView? ->
                    eventDispatcher.bindView(webView)
                }
            )
        }

    }

    companion object {
        /**
         * Null when no Vungle interstitial config is registered or the registered one has another
         * type.
         */
        private var sharedInterstitialAd: VungleInterstitialConfig? = null

        /**
         * Flow info carries the Vungle activity class name and the INTERSTITIAL format. Its
         * callback does nothing.
         */
        fun createAdInfo(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.getAdId(),
                    adNetworkParams.getSetId(),
                    AdSdk.VUNGLE,
                    listOf("com.vungle.ads.internal.ui.VungleActivity"),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.getMediatorExtraData().mediatorSdk,
                    adNetworkParams.getMediatorExtraData().adUnitId,
                    NoOpCallback()
                )
            )
        }

        /**
         * Runs on first use of the class, so the shared config is loaded before the first instance
         * is built.
         */
        init {
            loadSharedAd()
        }

        fun loadSharedAd() {
            val params =
                AdapterManager.defaultInstance().getAdapter(AdSdk.VUNGLE, AdFormat.INTERSTITIAL)
            setSharedAd(params as? VungleInterstitialConfig)
        }

        fun setSharedAd(config: VungleInterstitialConfig?) {
            sharedInterstitialAd = config
        }
    }
}
