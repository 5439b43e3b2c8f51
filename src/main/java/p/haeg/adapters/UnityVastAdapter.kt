/*
 * Handles Unity interstitial VAST ads on top of BaseAdapter2. The superclass receives a flow
 * manager built in the companion, which lists Unity's two full-screen activity classes and a
 * VideoPlayerMuteController set up for VAST; init passes the ad view to handleAdData. When a
 * display activity appears, the adapter publishes ON_AD_PLAYER_DATA_READY and starts WebView
 * extraction on that activity. applyAdInfo wraps the player in UnityInterstitialAdWrapper. Both
 * clearListener and an exceeded duration limit report show completion for the placement before the
 * superclass handling runs.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class UnityVastAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdapter2(
    adNetworkParams,
    buildNetworkDetails(adNetworkParams),
    false
),
    UnityShowCallback {

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Goes straight to super.onLimitDurationExceeded, because calling the overridden one here
     * would loop back into restartPlayer.
     */
    fun restartPlayer(msg: Long?) {
        notifyShowComplete(adNetworkParams.mediatorExtraData.placementId)
        super.onLimitDurationExceeded(msg)
    }

    override fun applyAdInfo(player: Any?, adInfo: AdInfo2?) {
        // Both values are required; if either is null, any earlier ad instance is kept.
        if (player == null || adInfo == null) return
        adInstance = UnityInterstitialAdWrapper(
            player,
            adFlowManager?.adContext?.displayActivityClassNameList,
            adInfo,
            adNetworkParams.adObject as? BaseAdAdapter3<Any>,
            eventBus,
            adNetworkParams.isReady
        )
    }

    fun dispatchAdDisplayed(player: Any?) {
        player ?: return
        // The vastMD value from the Unity config is passed, or 0 when no config or wvConfig is
        // present.
        webViewExtractor.startExtraction(
            AdEvent(
                adNetworkParams.scope,
                AdObjectType.UNCACHEABLE,
                player,
                UnityInterstitialAdapter.getUnityConfig()?.wvConfig?.vastMD ?: 0,
                eventDispatcher2,
                UnityVastAdapter::class.java,
                "onAdDisplayed"
            )
        )
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        // The activity serves as the player, so a null activity publishes the event but starts no
        // extraction.
        dispatchAdDisplayed(activity)
    }

    override fun onLimitDurationExceeded(loopCount: Long?) {
        // Redirects to restartPlayer, which calls the superclass version directly, so this
        // override is entered once per event.
        restartPlayer(loopCount)
    }

    override fun clearListener() {
        // Unity is told the placement's show completed before the superclass cleanup runs.
        notifyShowComplete(adNetworkParams.mediatorExtraData.placementId)
        super.clearListener()
    }

    override fun notifyShowComplete(fileName: String?) {
        super.notifyShowComplete(fileName)
    }

    override fun load(ad: Any?) {
        // Loading forwards the ad straight to onAdDisplayed.
        onAdDisplayed(ad)
    }

    companion object {
        /**
         * Called in the superclass constructor arguments, so it may rely only on adNetworkParams.
         */
        fun buildNetworkDetails(adNetworkParams: AdNetworkParams): AdFlowManager {
            val features = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.UNITY,
                displayActivityClassNameList = listOf(
                    "com.unity3d.services.ads.adunit.AdUnitActivity",
                    "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                ),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createVastParams(adNetworkParams)
            )
            return AdFlowManager(features)
        }

        fun createVastParams(adNetworkParams: AdNetworkParams): AdListener4 {
            // Uses AD config ownership with no key or poller config, and the Default and Main
            // dispatchers.
            return VideoPlayerMuteController(
                PlayerParams(
                    adSdk = AdSdk.UNITY,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.UNCACHEABLE,
                    defaultDispatcher = kotlinx.coroutines.Dispatchers.Default,
                    mainDispatcher = kotlinx.coroutines.Dispatchers.Main,
                    key = null,
                    configOwner = PlayerConfigOwner.AD,
                    pollerConfig = null
                )
            )
        }
    }
}
