/*
 * Adapts MyTarget interstitial ads to the shared ad controller. The companion caches the MyTarget
 * interstitial WebView config from AdapterManager and uses it to build the player tracker and the
 * AdFlowManager passed to the base constructor. clearListener refreshes that cache. After load, a
 * poller searches the ad object by reflection for its MRAID WebView and binds it to the verifier.
 * Each load sends a not-verified report to the callbacks, and on display a VIDEO creative triggers
 * a player-data event.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class MyTargetInterstitialAdapter3(adNetworkParams: AdNetworkParams) :
    BaseAdController(
        adNetworkParams,
        createConfig(adNetworkParams),
        false
    ) {

    companion object {

        /**
         * Shared by every instance of the adapter. It is null when AdapterManager has no MyTarget
         * interstitial adapter, or when that adapter is not an InterstitialWebViewConfig.
         */
        var instance: InterstitialWebViewConfig? = null

        init {
            // Runs on first use of the companion, so the config is already loaded when
            // createConfig runs inside the base constructor call.
            loadState()
        }

        fun loadState() {
            instance =
                AdapterManager.defaultInstance().getAdapter(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? InterstitialWebViewConfig
        }

        fun createLoader(adNetworkParams: AdNetworkParams) = ExoPlayerAdTracker(
            instance,
            PlayerParams(
                adSdk = AdSdk.MYTARGET,
                adFormat = AdFormat.INTERSTITIAL,
                adDataType = AdDataType.MRAID,
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.UNCACHEABLE,
                defaultDispatcher = Dispatchers.Default,
                mainDispatcher = Dispatchers.Main,
                key = MyTargetInterstitialAdapter3::class.java.name,
                configOwner = PlayerConfigOwner.AD
            )
        )

        /**
         * Lists MyTarget's full-screen activity class as the display activity and passes the
         * tracker from createLoader as playerMuter.
         */
        fun createConfig(adNetworkParams: AdNetworkParams) = AdFlowManager(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.MYTARGET,
                displayActivityClassNameList = listOf("com.my.target.common.MyTargetActivity"),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createLoader(adNetworkParams),
            )
        )
    }

    init {
        // Starts ad setup right after the base constructor, with null for the last two arguments.
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun clearListener() {
        super.clearListener()
        // Reload the adapter configuration
        loadState()
    }

    override fun initAdInstance(nativeAd: Any?, mediatorAdData: AdInfo2?) {
        // If either the ad or its mediator data is missing, no controller is created and
        // adController keeps its previous value.
        if (nativeAd == null || mediatorAdData == null) return
        // The extractor cast throws unless the params hold a MyTargetNativeAd.
        adController = MyTargetAdAdapter(
            nativeAd,
            adFlowManager?.adContext?.displayActivityClassNameList,
            AdFormat.INTERSTITIAL,
            mediatorAdData,
            adNetworkParams.adObject as MyTargetNativeAd,
            eventBus
        )
    }

    private fun initWebView(adObject: Any) {
        // Polling happens only when the cached config has a webViewDynamicPoller. The content
        // lambda searches adObject by reflection for a WebView, using the config's webView md
        // value, and the callback binds the result to the verifier.
        instance?.webViewDynamicPoller?.let { pollerConfig ->
            DynamicPoller.start(
                pollerConfig = PollerConfig(
                    startDelay = pollerConfig.initialDelayMS,
                    intervalMs = pollerConfig.timeoutMS,
                    retryCount = pollerConfig.delayMultiplier,
                    coroutineScope = adNetworkParams.scope,
                    primaryTag = "hm",
                    secondaryTag = "hm"
                ),
                content = {
                    ReflectionUtils.findObject(
                        AdObjectType.MYTARGET_INTERSTITIAL_MRAID_WV,
                        WebView::class.java,
                        adObject,
                        instance?.webView?.md
                    ) as WebView?
                },
                callback = {
                    verifier.bindView(it)
                }
            )
        }
    }

    override fun load(adObject: Any?) {
        // The base load runs first, and the WebView search starts only for a non-null ad object.
        super.load(adObject)
        adObject?.let {
            initWebView(it)
        }
    }

    override fun onAdDisplayed(activity: Any?) {
        super.onAdDisplayed(activity)
        // The event fires only when the activity is non-null, the holder is a MyTargetNativeAd and
        // its format is VIDEO.
        activity?.let {
            (adController.getAdHolder() as? MyTargetNativeAd)?.let { nativeAd ->
                nativeAd.getFormat()?.let { format ->
                    if (format == AdCreativeType.VIDEO) {
                        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, format)
                    }
                }
            }
        }
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Reported with reason AD_VALIDATED_ON_DISPLAY after every load, using the mediator's ad
        // object and the caller's listener.
        adNetworkParams.callbacks?.onAdNotVerified(
            adView = adNetworkParams.mediatorExtraData.adObject,
            adFormat = AdFormat.INTERSTITIAL,
            adSdk = AdSdk.MYTARGET,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            listener = adNetworkParams.listener
        )
    }
}
