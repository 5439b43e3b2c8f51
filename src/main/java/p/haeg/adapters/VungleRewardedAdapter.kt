/*
 * Tracks a Vungle rewarded ad. The flow manager watches for VungleActivity, applyAdInfo wraps the
 * native ad in a VungleAd, and load reports it as displayed. When the activity shows, a
 * DynamicPoller looks for a WebView in it and binds it to eventDispatcher2, using timing from the
 * dynamic poller config. That config lives in companion state shared by every instance; it is
 * loaded when the companion is first used and reloaded on each clearListener.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class VungleRewardedAdapter public constructor(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(adNetworkParams, FACTORY.buildWrapper(adNetworkParams), false) {

    /**
     * Raw data is returned unchanged, while toAdObject yields null.
     */
    override fun extractAdObject(rawData: Any?, key: String?): Any? {
        return rawData
    }

    override fun parseAdData(data: Any): JSONObject? {
        // The JSON comes from the ad instance's holder rather than the argument. The result is null
        // when that data is not a JSONObject.
        return adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    override fun clearListener() {
        super.clearListener()
        // Reloading here refreshes the shared controller for all instances, so a config change
        // reaches the next displayed activity.
        FACTORY.loadController()
    }

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun toAdObject(nativeAd: Any?): Any? {
        return null
    }

    override fun applyAdInfo(nativeAd: Any?, adInfo: AdInfo2?) {
        if (nativeAd == null || adInfo == null) return
        // The as cast on adObject throws ClassCastException when it is not a BaseAdAdapter3.
        adInstance = VungleAd(
            nativeAd,
            adFlowManager?.adContext?.displayActivityClassNameList,
            adInfo,
            AdFormat.REWARDED,
            adNetworkParams.adObject as BaseAdAdapter3<Any>,
            eventBus
        )
    }

    override fun load(nativeAd: Any?) {
        onAdDisplayed(nativeAd)
    }

    override fun onActivityDisplayed(adActivity: Activity?) {
        super.onActivityDisplayed(adActivity)
        // The controller is read at display time, so the latest loadController result decides
        // whether polling starts.
        val config: RefDynamicPollerConfigAdNetworksDetails? = controller?.dynamicWV
        // Polling starts only when the network config is the Vungle config (AdNetworkConfig8),
        // which carries the dynamic poller config.
        if (config != null) {
            DynamicPoller.start(
                PollerConfig(
                    startDelay = config.initialDelayMS,
                    intervalMs = config.timeoutMS,
                    retryCount = config.delayMultiplier,
                    coroutineScope = adNetworkParams.scope,
                    primaryTag = "VungleRewardedJsonAdNetwork_dmp_pref_key",
                    secondaryTag = "VungleRewardedJsonAdNetwork"
                ),
                ActivityWebViewSupplier(adActivity),
                VungleWebViewCallback()
            )
        }
    }

    /**
     * Declared inner so it can reach the outer adapter's eventDispatcher2. Each WebView passed in,
     * or null, goes to bindView.
     */
    private inner class VungleWebViewCallback : (WebView?) -> Unit {
        override fun invoke(webView: WebView?) {
            eventDispatcher2.bindView(webView)
        }
    }


    companion object FACTORY {
        /**
         * Static state shared by every instance. The companion's init runs loadController when the
         * class is first used, which here is buildWrapper during construction.
         */
        private var controller: AdNetworkConfig8? = null

        init {
            loadController()
        }

        fun loadController() {
            val iAdNetwork =
                AdapterManager.defaultInstance()
                    .getAdapter(AdSdk.VUNGLE, AdFormat.REWARDED)
            // A config that is not an AdNetworkConfig8 stores null, which disables polling.
            setControllerInstance(iAdNetwork as? AdNetworkConfig8)
        }

        fun setControllerInstance(iAdNetwork: AdNetworkConfig8?) {
            controller = iAdNetwork
        }

        fun buildWrapper(adNetworkParams: AdNetworkParams): AdFlowManager {
            val detail = FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                adSdk = AdSdk.VUNGLE,
                displayActivityClassNameList = listOf(
                    "com.vungle.ads.internal.ui.VungleActivity"
                ),
                presentationAdFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = NoOpCallback()
            )
            return AdFlowManager(detail)
        }
    }
}
