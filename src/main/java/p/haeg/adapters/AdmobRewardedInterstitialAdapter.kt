/*
 * Controls an AdMob rewarded interstitial. It builds the flow manager the base controller needs
 * and wraps the loaded ad in AdMobAdapter2. It also finds the ad's WebView to bind it to the
 * verifier, and polls the displayed activity with ExoPlayerDataLoader. The constructor reads the
 * config before calling initAd, and onAdLoaded depends on that because it dereferences admobConfig
 * with !!. The poller is stopped and dropped by show, by clearListener and before a replacement
 * starts, so at most one is held at a time.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.SdkLogger.logException

class AdmobRewardedInterstitialAdapter : BaseAdController {

    companion object {
        /**
         * Lives in the companion because its result is passed to the superclass constructor,
         * before any instance state exists.
         */
        private fun buildFlowManager(adNetworkParams: AdNetworkParams): AdFlowManager {
            val eventBus = adNetworkParams.eventBus
            val scope = adNetworkParams.scope

            val admobFeaturesParams = FeaturesParams(
                eventBus = eventBus,
                coroutineScope = scope,
                adSdk = AdSdk.ADMOB,
                displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
                presentationAdFormat = AdFormat.REWARDED_INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = AudioTrackPlayerAdapter(
                    PlayerParams(
                        adSdk = AdSdk.ADMOB,
                        adFormat = AdFormat.REWARDED_INTERSTITIAL,
                        adDataType = AdDataType.UNKNOWN,
                        scope = scope,
                        adObjectType = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        key = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                    )
                )
            )

            return AdFlowManager(admobFeaturesParams)
        }
    }

    private var admobConfig: AdMobRewardedInterstitialConfig? = null
    private var webViewHandler: ExoPlayerDataLoader? = null

    constructor(adNetworkParams: AdNetworkParams) : super(
        adNetworkParams,
        buildFlowManager(adNetworkParams),
        false
    ) {
        // The config must be set before onAdLoaded runs; clearListener reloads it later.
        loadAdmobConfig()
        initAd(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            AdType.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun initAdInstance(ad: Any?, info: AdInfo2?) {
        val config = ConfigValueExtractor(
            adNetworkParams.mediatorExtraData.mediatorSdk,
            AdFormat.REWARDED_INTERSTITIAL,
            AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AD,
            null
        )
        // With no info the controller is not replaced, and the config built above goes unused.
        info ?: return
        adController = AdMobAdapter2(
            ad,
            adFlowManager?.adContext?.displayActivityClassNameList,
            eventBus,
            adFormat,
            info,
            config
        )
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        // The WebView is located by reflection inside the ad, using the mediator-specific value
        // from wvConfig, and the callback binds the found view to the verifier.
        ReflectionUtils.invokeWebView(
            AdObjectType.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            ad,
            admobConfig!!.wvConfig.getActualMd(
                adController.mediatorSdk,
                AdFormat.REWARDED_INTERSTITIAL
            )
        ) { webView -> verifier.bindView(webView) }
    }

    override fun show() {
        webViewHandler?.stopPoller()
        webViewHandler = null
        super.show()
    }

    override fun onActivityDisplayed(activity: Activity?) {
        try {
            super.onActivityDisplayed(activity)
            admobConfig?.let { config ->
                webViewHandler?.stopPoller()
                ExoPlayerDataLoader(
                    pollerConfig = config.exoplayerDynamicPoller,
                    genericConfig = config.genericDetails,
                    scope = adNetworkParams.scope,
                    eventBus = adNetworkParams.eventBus
                ).also { webViewHandler = it }.startPoller(activity)
            }
        } catch (e: Exception) {
            // Exceptions from the superclass or the poller are logged rather than rethrown.
            logException(e)
        }
    }

    /**
     * Stops the poller first, then reloads the config and resets the controller.
     */
    override fun clearListener() {
        webViewHandler?.stopPoller()
        webViewHandler = null
        loadAdmobConfig()
        adController.reset()
    }

    private fun loadAdmobConfig() {
        admobConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.ADMOB,
            AdFormat.REWARDED_INTERSTITIAL
        ) as AdMobRewardedInterstitialConfig
    }
}
