/*
 * Verifies AdColony rewarded ads by reaching into the AdColonyInterstitial object with reflection
 * and waiting for its WebView to appear. The companion builds the AdFlowManager handed to the base
 * class. The init block loads the AdColony rewarded config before initAd, because initAdInstance
 * and load both read it. On load, a holder object is reflected out of the ad, then polled until a
 * WebView appears; the result, found or not, is bound to the verifier. onAdLoaded reports the ad
 * as not verified, since validation waits for display.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdColonyRewardedAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    createAdParams(adNetworkParams),
    false
) {

    /**
     * Set only by loadConfig; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: RewardedConfig4

    init {
        // Must come before initAd, since the controller built in initAdInstance is given this
        // config.
        loadConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    private fun loadConfig() {
        // Hard cast: a missing or differently typed registered config throws here and aborts
        // construction.
        config = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.ADCOLONY, AdFormat.REWARDED) as RewardedConfig4
    }

    override fun initAdInstance(adObject: Any?, adStateListener: AdInfo2?) {
        // The creative id adapter reads the ad data through the same config, so it shares its md
        // values with load.
        adController = AdLoadTask(
            adObject,
            adFlowManager?.adContext?.displayActivityClassNameList,
            adStateListener,
            ReflectionCreativeIdAdapter(AdObjectType.ADCOLONY_REWARDED_DATA, config),
            eventBus
        )
    }

    override fun load(object1: Any?) {
        super.load(object1)
        val clazz = AdColonyInterstitial::class.java
        // A null holder means reflection found nothing, and no polling is started.
        val webViewHolder =
            ReflectionUtils.getReflection(clazz, object1, config.objectConfig.md)
        webViewHolder?.let {
            // Taken before polling so a failed search can log how many milliseconds it waited.
            val startTime = System.currentTimeMillis()
            val pollerConfig = config.dynamicPollerConfig
            // Poller timing comes from config. The scope, the "p0" tag and the label are fixed
            // here.
            val finalConfig = PollerConfig(
                pollerConfig.initialDelayMS,
                pollerConfig.timeoutMS,
                pollerConfig.delayMultiplier,
                adNetworkParams.scope,
                "p0",
                "Adcolony Webview"
            )
            // Polls the interstitial until its WebView shows up
            DynamicPoller.start(finalConfig, {
                // Runs on each poll tick, looking for a WebView inside the holder using the
                // WebView config's md.
                ReflectionUtils.getReflection(
                    AdObjectType.ADCOLONY_REWARDED_WEBVIEW,
                    WebView::class.java,
                    webViewHolder,
                    config.webViewConfig.md
                )
            }) {
                // The poll result is bound even when null. A null result also logs the holder, the
                // md as an int and the elapsed milliseconds.
                verifier.bindView(it)
                if (it == null) {
                    webViewExtractor.logMissingWebView(
                        webViewHolder,
                        config.webViewConfig.md.toInt(),
                        AdColonyRewardedAdapter::class.java,
                        "onAdDisplayed",
                        System.currentTimeMillis() - startTime
                    )
                }
            }
        }
    }

    override fun clearListener() {
        // Resets the controller built in initAdInstance.
        adController.reset()
    }

    override fun onAdLoaded(adObject: Any?) {
        // Loading never verifies an AdColony rewarded ad; the mediator's ad object and ad unit id
        // are reported with the reason that validation happens on display.
        adNetworkParams.callbacks?.onAdNotVerified(
            adNetworkParams.mediatorExtraData.adObject,
            AdFormat.REWARDED,
            AdSdk.ADCOLONY,
            adNetworkParams.mediatorExtraData.adUnitId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adNetworkParams.listener
        )
    }

    companion object Factory {

        /**
         * The listed activity class name is what the flow manager uses to recognise the AdColony
         * display screen.
         */
        fun createAdParams(adNetworkParams: AdNetworkParams): AdFlowManager {

            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.ADCOLONY,
                    listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId
                )
            )
        }
    }
}
