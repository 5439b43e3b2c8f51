/*
 * Vungle interstitial adapter built on BaseAdapter2, with an AdFlowManager that watches the Vungle
 * ad activity. Construction passes the params' ad view and mediator data to handleAdData, and
 * applyAdInfo builds a BannerAdHandler for the interstitial format. A shared InterstitialParams2
 * config supplies the dynamic poller settings; it is loaded from AdapterManager when the class is
 * initialized and reloaded on clearListener. When the activity is displayed, that config, if
 * present, starts a poller that looks for a WebView in the activity and binds the result to the
 * event dispatcher.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleInterstitialAdNetwork(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(adNetworkParams, createAdInfo(adNetworkParams), false) {

    override fun extractAdObject(data: Any?, jsonString: String?): Any? {
        return data
    }

    /**
     * The data comes from the ad instance's holder, not from the argument; it is null when there
     * is no instance or the data is not a JSONObject.
     */
    override fun parseAdData(data: Any): JSONObject? = adInstance?.getAdHolder()?.getData() as? JSONObject

    override fun clearListener() {
        super.clearListener()
        // Reloads the shared config from AdapterManager after the listener is cleared.
        loadSharedAd()
    }

    override fun toAdObject(data: Any?): Any? {
        return null
    }

    override fun load(jsonObject: Any?) {
        // Loading is routed straight to onAdDisplayed with the given object.
        onAdDisplayed(jsonObject)
    }

    /**
     * Does nothing if either argument is null. The extractor is the params' ad object.
     */
    override fun applyAdInfo(adView: Any?, mediatorExtraData: AdInfo2?) {
        adView ?: return
        mediatorExtraData ?: return

        // The cast requires the params' ad object to be a MediatedAdData; any other type throws
        // here.
        adInstance = BannerAdHandler(
            adView,
            adFlowManager?.adContext?.displayActivityClassNameList,
            mediatorExtraData,
            AdFormat.INTERSTITIAL,
            adNetworkParams.adObject as MediatedAdData,
            eventBus
        )
    }

    init {
        handleAdData(
            adNetworkParams.getAdView(),
            adNetworkParams.getMediatorExtraData(),
            null
        )
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // No poller starts without a shared config or its dynamicWV setting; whatever the poller
        // finds, possibly null, is bound as it is.
        sharedInterstitialAd?.dynamicWV?.let { dynamicPollerConfig ->
            DynamicPoller.start(
                pollerConfig = PollerConfig(
                    dynamicPollerConfig.initialDelayMS,
                    dynamicPollerConfig.timeoutMS,
                    dynamicPollerConfig.delayMultiplier,
                    networkParams.scope,
                    "VungleInterstitialJsonAdNetwork_dmp_pref_key",
                    "VungleInterstitialJsonAdNetwork"
                ),
                { ActivityUtils.findWebView(activity) },
                { webView: WebView? ->
                    eventDispatcher2.bindView(webView)
                }
            )
        }

    }

    companion object {
        private var sharedInterstitialAd: InterstitialParams2? = null

        fun createAdInfo(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.getEventBus(),
                    adNetworkParams.scope,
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
         * Runs once when the class is initialized, before any instance is built, so
         * sharedInterstitialAd is loaded before first use.
         */
        init {
            loadSharedAd()
        }

        fun loadSharedAd() {
            val params =
                AdapterManager.defaultInstance().getAdapter(AdSdk.VUNGLE, AdFormat.INTERSTITIAL)
            // A config of any other type is stored as null.
            setSharedAd(params as? InterstitialParams2)
        }

        fun setSharedAd(config: InterstitialParams2?) {
            sharedInterstitialAd = config
        }
    }
}
