/*
 * Wires a BidMachine rewarded ad into the shared controller flow. The companion builds the flow
 * manager with two activity class names to watch, and the init block loads the BidMachine rewarded
 * config before calling initAd. On load and on activity display, dispatchEvent hands the object to
 * the WebView extractor, tagged with the event name and the config's md value. The config is
 * reloaded whenever clearListener runs, so later extractions use the current AdapterManager entry.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class BidMachineRewardedAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams, buildAdapterParams(adNetworkParams), false
) {
    companion object {
        /**
         * Runs before the instance exists, because its result goes to the superclass constructor,
         * so it may read only adNetworkParams; the callback is a NoOpCallback.
         */
        fun buildAdapterParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BID_MACHINE,
                    listOf(
                        "com.explorestack.iab.mraid.MraidActivity",
                        "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity",
                    ),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    NoOpCallback()
                )
            )
        }
    }

    /**
     * Null when AdapterManager has no BID_MACHINE rewarded entry or that entry is not an
     * AdConfigHolder; extraction then gets 0 as its md value.
     */
    private var bidMachineConfig: AdConfigHolder? = null

    init {
        // Loaded before initAd so the field is already set during that call.
        loadBidMachineConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }


    override fun initAdInstance(ad: Any?, adInfo: AdInfo2?) {
        // A wrapper is only built when both ad and adInfo are present and the params' ad object is a
        // BaseAdAdapter3. Otherwise adController is left unchanged.
        if (ad != null && adInfo != null) {
            val rewardedWebViewAdapter =
                adNetworkParams.adObject as? BaseAdAdapter3<Any>
            if (rewardedWebViewAdapter != null) {
                // Replaces adController; placements is null when the flow manager or its context
                // is null.
                adController = MediatedAdWrapper2(
                    adObject = ad,
                    placements = adFlowManager?.adContext?.displayActivityClassNameList,
                    adFormat = AdFormat.REWARDED,
                    mediatorExtraData = adInfo,
                    extractor = rewardedWebViewAdapter,
                    eventBus
                )
            }
        }
    }

    /**
     * Does nothing for a null object; otherwise starts one extraction whose callback receives the
     * WebView found, or null. The callbacks passed from onAdLoaded and onActivityDisplayed are
     * empty, so the result is not used here.
     */
    private fun dispatchEvent(adObject: Any?, eventName: String, function: (WebView?) -> Unit) {
        if (adObject == null) return
        webViewExtractor.apply {
            startExtraction(
                AdEvent(
                    adNetworkParams.scope,
                    AdObjectType.BID_MACHINE_REWARDED_WV,
                    adObject,
                    bidMachineConfig?.wvConfig?.getMd() ?: 0,
                    verifier,
                    BidMachineRewardedAdapter::class.java,
                    eventName,
                    function,
                )
            )
        }

    }


    /**
     * The superclass handles the load first; the loaded object is then searched for its WebView.
     */
    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        dispatchEvent(adObject, "onAdLoaded") { ad ->
        }
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Here the displayed activity, not the ad, goes to the extractor, under the event name
        // onAdDisplayed.
        dispatchEvent(activity, "onAdDisplayed") { ad ->
        }

    }

    override fun clearListener() {
        super.clearListener()
        // Reloads the config after the superclass clears listeners, so a changed AdapterManager
        // entry takes effect.
        loadBidMachineConfig()
    }

    private fun loadBidMachineConfig() {
        bidMachineConfig =
            AdapterManager.defaultInstance().getAdapter(AdSdk.BID_MACHINE, AdFormat.REWARDED)
                    as? AdConfigHolder
    }

}
