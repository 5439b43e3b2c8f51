/*
 * Adapts ironSource rewarded ads. On load and on display it hands the ad to the WebView extractor,
 * tagged with the event name. On load it also reports the ad as not verified, because validation
 * happens at display. The base class gets a flow manager built by the companion object, and then
 * init loads the rewarded config and starts ad setup. rewardedConfig is read by postEvent, and
 * clearListener fetches it again.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class IronSourceRewardedAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdController(
    adNetworkParams,
    createAdNetworkConfig(adNetworkParams),
    false
) {

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        ad?.let {
            try {
                // The extractor invokes this callback with the WebView, which is ignored here, and
                // the not-verified report is sent only when callbacks are set.
                postEvent(it, "onAdLoaded") { _ ->
                    if (adNetworkParams.callbacks != null) {
                        adNetworkParams.callbacks.onAdNotVerified(
                            adNetworkParams.mediatorExtraData.adObject,
                            AdFormat.REWARDED,
                            AdSdk.IRONSOURCE,
                            adNetworkParams.mediatorExtraData.adUnitId,
                            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                            adNetworkParams.listener
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are logged and not rethrown, so a broken extraction never escapes
                // onAdLoaded.
                SdkLogger.logException(e)
            }
        }
    }

    override fun onAdDisplayed(activity: Any?) {
        super.onAdDisplayed(activity)
        activity?.let {
            postEvent(it, "onAdDisplayed")
        }
    }

    override fun initAdInstance(ad: Any?, adView: AdInfo2?) {
        try {
            // A safe cast is used, so an adObject that is not a BaseAdAdapter3 reaches the
            // controller as null and does not throw.
            adController = IronSourceRewardedAdapter2(
                ad,
                adExtraList,
                adView,
                adNetworkParams.getEventBus(),
                adNetworkParams.adObject as? BaseAdAdapter3<Any>,
                adNetworkParams.isReady
            )
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

    override fun clearListener() {
        loadConfig()
    }

    fun loadConfig() {
        // The config is re-read from the AdapterManager default instance each time, so
        // clearListener picks up whatever adapter is registered at that moment.
        rewardedConfig =
            AdapterManager.defaultInstance()
                .getAdapter(
                    AdSdk.IRONSOURCE,
                    AdFormat.REWARDED
                ) as RewardedConfig3
    }

    /**
     * The callback is optional; onAdDisplayed posts without one, so only the load event triggers
     * the not-verified report.
     */
    fun postEvent(ad: Any, event: String, callback: ((WebView?) -> Unit)? = null) {
        webViewExtractor.startExtraction(
            AdEvent(
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.IRONSOURCE_REWARDED_WEBVIEW,
                ad = ad,
                mdIndex = rewardedConfig?.getWebViewConfig()?.getActualMd(
                    adController.getMediatorSdk(),
                    AdFormat.REWARDED
                ) ?: 0,
                controller = verifier,
                adNetworkClass = this@IronSourceRewardedAdapter::class.java,
                functionName = event,
                callback = callback
            )
        )
    }

    companion object Factory {
        fun createAdNetworkConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.getEventBus(),
                    adNetworkParams.scope,
                    AdSdk.IRONSOURCE,
                    AdSdkResolver.getCustomActivities(),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    NoOpCallback()
                )
            )
        }
    }

    var rewardedConfig: RewardedConfig3? = null

    /**
     * This block sits after the rewardedConfig declaration, so its null initializer runs first and
     * the value set by loadConfig is kept.
     */
    init {
        loadConfig()
        initAd(adNetworkParams.getAdView(), adNetworkParams.mediatorExtraData, null, null)
    }
}
