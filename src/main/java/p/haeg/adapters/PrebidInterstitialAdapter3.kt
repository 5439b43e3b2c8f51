/*
 * Connects Prebid interstitial ads to the shared BaseAdapter2 flow and builds its AdFlowManager
 * from the same adNetworkParams. Player config queries and refreshes go through one
 * PlayerConfigProvider2, and clearListener refreshes it after the base cleanup. Construction hands
 * the ad view and mediator data to handleAdData. onAdLoaded passes a factory-built ad object up,
 * then attaches a WebView listener through reflection.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The flow manager lists only Google's AdActivity class and gets a NoOpCallback.
 */
internal class PrebidInterstitialAdapter3(adNetworkParams: AdNetworkParams) : BaseAdapter2(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, AdSdk.PREBID, listOf(
                "com.google.android.gms.ads.AdActivity"
            ), AdFormat.INTERSTITIAL, adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.adUnitId, NoOpCallback()
        )
    ), false
), PlayerConfigProvider {

    private val playerConfig = PlayerConfigProvider2(adNetworkParams)

    init {
        handleAdData(
            adNetworkParams.adView, adNetworkParams.mediatorExtraData, null
        )
        // With no ad object the safe call passes null as the request data.
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerConfig.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun applyAdInfo(adObject: Any?, kp: AdInfo2?) {
        // adInstance stays null without in-app bidding. The ad object from the params must be a
        // PrebidBaseAdapter, otherwise the cast throws.
        adInstance = adNetworkParams.bidding?.let {
            // The activity list is null when adFlowManager or its adContext is null.
            PrebidBannerAd2(
                it, adFlowManager?.adContext?.displayActivityClassNameList, adNetworkParams.adObject as PrebidBaseAdapter, kp, AdType.INTERSTITIAL_VAST, eventBus
            )
        }
    }

    override fun load(adObject: Any?) {
        // Load does no loading here; it reports the ad as displayed right away.
        onAdDisplayed(adObject)
    }

    override fun clearListener() {
        super.clearListener()
        clearConfig()
    }

    override fun getConfigOwner(): RemoteAdConfig = playerConfig.getConfigOwner()

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun onAdLoaded(adObject: Any?) {
        // The base class receives the factory's object, while the original adObject is still the
        // reflection target below.
        super.onAdLoaded(
            AdObjectFactory.getAdObject(adNetworkParams)
        )
        // The WebView listener is attached only when the web view config exists.
        getConfigOwner().webViewConfig
            ?.let { mediatorConfig ->
                ReflectionUtils.invokeWebView(
                    AdObjectType.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW, WebView::class.java, adObject, mediatorConfig.vastMD,
                    AdCallbacks.WebViewListener(eventDispatcher2)
                )
            }
    }

    private fun clearConfig() {
        playerConfig.refresh()
    }
}
