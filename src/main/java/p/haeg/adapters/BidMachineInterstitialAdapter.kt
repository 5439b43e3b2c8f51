/*
 * Watches a BidMachine interstitial that is mediated through another SDK. On load and on display
 * it hands the ad object to the web-view extractor, tagged with the event name. The BidMachine
 * interstitial config holder comes from AdapterManager, supplies the extraction's md value, and is
 * looked up again whenever the listener is cleared. When load-time extraction finds no web view,
 * the callbacks report the ad as not verified with reason AD_VALIDATED_ON_DISPLAY.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class BidMachineInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    buildAdapterInfo(adNetworkParams),
    false
) {
    /**
     * Null when AdapterManager returns no adapter, or one that is not an AdConfigHolder;
     * extraction then passes 0 as md.
     */
    private var interstitialAd: AdConfigHolder? = null

    init {
        // Fetched before initAd, so interstitialAd is already set when it runs.
        fetchAdConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }


    companion object {
        /**
         * The MRAID and BidMachine full-screen activity names given here later reach the wrapper
         * as its placements. Player muting is a no-op.
         */
        fun buildAdapterInfo(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf(
                        "com.explorestack.iab.mraid.MraidActivity",
                        "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity"
                    ),
                    presentationAdFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
        }
    }

    override fun initAdInstance(adObject: Any?, adData: AdInfo2?) {
        // No controller is built if either argument is null, or if the params' ad object is not a
        // BaseAdAdapter3. That object serves as the wrapper's extractor.
        if (adObject == null || adData == null) return
        (adNetworkParams.adObject as? BaseAdAdapter3<Any>)?.let { listener ->
            adController = MediatedAdWrapper2(
                adObject = adObject,
                placements = adFlowManager?.adContext?.displayActivityClassNameList,
                adFormat = AdFormat.INTERSTITIAL,
                mediatorExtraData = adData,
                extractor = listener,
                eventBus = eventBus
            )
        }
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // The success callback is empty, so a missing web view at display time triggers nothing,
        // unlike at load time.
        dispatchEvent(activity, "onAdDisplayed") { }
    }

    override fun clearListener() {
        super.clearListener()
        // Looks up the config holder again, so later extractions use whatever adapter
        // AdapterManager returns at this point.
        fetchAdConfig()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        dispatchEvent(adObject, "onAdLoaded") { view ->
            if (view == null) {
                adNetworkParams.callbacks?.onAdNotVerified(
                    adView = adNetworkParams.mediatorExtraData.adObject,
                    adFormat = AdFormat.INTERSTITIAL,
                    adSdk = AdSdk.BID_MACHINE,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    listener = adNetworkParams.listener
                )
            }
        }
    }

    private fun dispatchEvent(
        adObject: Any?,
        adEvent: String,
        onSuccess: (WebView?) -> Unit
    ) {
        // A null ad object starts no extraction, and onSuccess is then never called.
        adObject?.let { ad ->
            webViewExtractor.startExtraction(
                AdEvent(
                    adNetworkParams.scope,
                    AdObjectType.BID_MACHINE_INTERSTITIAL_WV,
                    ad,
                    interstitialAd?.wvConfig?.md ?: 0,
                    verifier,
                    BidMachineInterstitialAdapter::class.java,
                    adEvent,
                    onSuccess
                )
            )
        }
    }

    private fun fetchAdConfig() {
        interstitialAd =
            (AdapterManager.defaultInstance()
                .getAdapter(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdConfigHolder)
    }

}
