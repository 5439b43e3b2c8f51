/*
 * Adapts a GAM rewarded interstitial to the base ad controller. It uses an audio-track player
 * adapter for muting and starts an ExoPlayer data poller for each displayed activity. Construction
 * runs createAdConfig in the supertype call, then loads the remote GAM config into adConfig and
 * calls initAd, and initAdInstance wraps the handler with that config. The poller is held in
 * activityHelper: onActivityDisplayed replaces it, while show and clearListener stop and drop it.
 * clearListener also reloads the config and resets the controller, and after a load each WebView
 * in the ad object is bound to the verifier.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class FullscreenRewardedNetwork(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    createAdConfig(adNetworkParams),
    false
) {
    /**
     * Holds the remote GAM rewarded-interstitial config. It is set in init and again by
     * clearListener, and is passed to the wrapper and the poller.
     */
    private var adConfig: GamRewardedInterstitialCid? = null

    init {
        // Runs before initAd, so adConfig is already set if initAd leads to initAdInstance, which
        // passes it on as savedConfig.
        loadAdConfig()
        initAd(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            AdType.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }


    override fun initAdInstance(adHandler: Any?, adInfo: AdInfo2?) {
        adController = GamRewardedInterstitialAdWrapper(
            adIdentifier = adHandler,
            ignoreUnitIds = adExtraList,
            adInfo = adInfo,
            savedConfig = adConfig,
            adFormat = AdFormat.REWARDED_INTERSTITIAL,
            obtainingMethodName = AdObjectType.GAM_REWARDED_INTERSTITIAL,
            eventBus = eventBus
        )
    }

    /**
     * createAdConfig runs inside the supertype constructor call, before any init block. It can
     * therefore use only its parameter, not instance state.
     */
    companion object {
        /**
         * Creates the adapter configuration for GAM.
         * @param adNetworkParams The ad network parameters containing necessary context.
         * @return Configured AdFlowManager instance
         */
        private fun createAdConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.GAM,
                    displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
                    presentationAdFormat = AdFormat.REWARDED_INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = AudioTrackPlayerAdapter(
                        PlayerParams(
                            adSdk = AdSdk.GAM,
                            adFormat = AdFormat.REWARDED_INTERSTITIAL,
                            adDataType = AdDataType.UNKNOWN,
                            scope = adNetworkParams.scope,
                            adObjectType = AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                            key = AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()

                        )
                    )
                )
            )
        }

    }

    /**
     * At most one poller is kept. Every path that replaces or clears it calls stopPoller first.
     */
    private var activityHelper: ExoPlayerDataLoader? = null

    fun loadAdConfig() {
        adConfig = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL) as GamRewardedInterstitialCid
    }

    override fun show() {
        activityHelper?.stopPoller()
        activityHelper = null
        super.show()
    }

    override fun onActivityDisplayed(activity: Activity?) {
        // Any exception from the base handling or the poller setup is logged and not rethrown to
        // the caller.
        try {
            super.onActivityDisplayed(activity)
            // No poller starts while adConfig is null.
            adConfig?.let {
                activityHelper?.stopPoller()
                activityHelper = ExoPlayerDataLoader(
                    pollerConfig = it.exoplayerDynamicPoller,
                    genericConfig = it.genericDetails,
                    scope = adNetworkParams.scope,
                    eventBus = adNetworkParams.eventBus
                )
                activityHelper!!.startPoller(activity)
            }
        }catch (ex: Exception){
            SdkLogger.logException(ex)
        }
    }


    override fun clearListener() {
        activityHelper?.stopPoller()
        activityHelper = null
        loadAdConfig()
        adController.reset()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Each WebView found in the loaded ad object is bound to the verifier.
        ReflectionUtils.invokeWebView(
            AdObjectType.GAM_REWARDED_INTERSTITIAL_WEBVIEW, WebView::class.java,
            adObject, adConfig?.genericDetails?.getActualMd(adController.mediatorSdk, AdFormat.REWARDED_INTERSTITIAL)
        ) { view: WebView ->
            verifier.bindView(view)
        }
    }

}
