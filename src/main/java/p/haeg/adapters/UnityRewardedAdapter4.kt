/*
 * Tracks a Unity rewarded ad shown through mediation. Its AdFlowManager recognises Unity's
 * full-screen activities and mutes the player through a VideoPlayerMuteController. When shown,
 * load forwards to onAdDisplayed. When a display activity appears, the adapter publishes a
 * player-data event and starts a WebView extraction on that activity. applyAdInfo wraps the ad in
 * a RewardedAdWrapper3 once the ad object, its data and a BaseAdAdapter3 ad object are all
 * present.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class UnityRewardedAdapter4(
    adNetworkParams: AdNetworkParams,
) : BaseAdapter2(
    adNetworkParams,
    createPlayerConfig(adNetworkParams), false
), UnityShowCallback {

    init {
        // Runs at construction with the mediator's ad view and extra data.
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Showing the ad is treated as the displayed event.
     */
    override fun load(adObject: Any?) {
        onAdDisplayed(adObject)
    }

    override fun onLimitDurationExceeded(timeout: Long?) {
        handleCacheId(adNetworkParams.mediatorExtraData.cacheId)
        super.onLimitDurationExceeded(timeout)
    }

    // Nothing in the tree keeps a Unity cache id, so there is nothing to hand back.
    private fun handleCacheId(cacheId: String?) {
    }

    override fun applyAdInfo(adObject: Any?, adData: AdInfo2?) {
        // A wrapper is built only when the object, the data and a BaseAdAdapter3 ad object are all
        // present (as in UnityRewardedAdapter3). Otherwise adInstance is left as it was.
        if (adObject != null && adData != null) {
            val adAdapter = getAdInfo().adObject as? BaseAdAdapter3<Any>
            if (adAdapter != null) {
                adInstance = RewardedAdWrapper3(
                    adObject,
                    adFlowManager?.adContext?.displayActivityClassNameList,
                    adData,
                    eventBus,
                    adAdapter,
                    adNetworkParams.isReady
                )
            }
        }

    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // The activity itself is published as the player data.
        eventBus.publish(
            AdEvent2.ON_AD_PLAYER_DATA_READY, activity
        )
        notifyDisplayed(activity)
    }


    private fun notifyDisplayed(activity: Any?) {
        // A null activity publishes the event above but starts no extraction.
        if (activity == null) return
        // The display notification starts a WebView extraction, as in UnityVastAdapter.
        webViewExtractor.startExtraction(
            AdEvent(
                adNetworkParams.getScope(),
                AdObjectType.UNCACHEABLE,
                activity,
                0,
                eventDispatcher2,
                UnityRewardedAdapter4::class.java,
                "onAdDisplayed"
            )
        )
    }


    override fun onAdClosed() {
        handleCacheId(adNetworkParams.mediatorExtraData.cacheId)
        super.onAdClosed()
    }

    companion object {

        /**
         * Unlike the Prebid adapter, no foreground closable object is given, so the flow manager
         * gets no end card lookup from here.
         */
        fun createPlayerConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.UNITY,
                    displayActivityClassNameList = listOf(
                        "com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                    ),
                    presentationAdFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = createOwnerParams(adNetworkParams)
                )
            )
        }


        /**
         * Arguments are positional: Unity, rewarded, VAST, the adapter's scope and an uncacheable
         * object type, then the Default and Main dispatchers, with AD as the config owner.
         */
        fun createOwnerParams(adNetworkParams: AdNetworkParams): AdListener4 {
            return VideoPlayerMuteController(
                PlayerParams(
                    AdSdk.UNITY,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    adNetworkParams.getScope(),
                    AdObjectType.UNCACHEABLE,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }

    }

}
