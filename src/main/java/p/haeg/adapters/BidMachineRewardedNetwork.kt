package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

/**
 * BidMachine rewarded network adapter.
 * This class handles the rewarded ad integration with the BidMachine network,
 * including media player tracking.
 */
class BidMachineRewardedNetwork(
    adNetworkParams: AdNetworkParams,
) : BaseAdapter2(
    adNetworkParams,
    createAdConfig(adNetworkParams),
    false
) {

    /**
     * Only the ad view and mediator data are handed on here. The third argument is left null.
     */
    init {
        handleAdData(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null
        )
    }


    override fun applyAdInfo(adHandler: Any?, adInfo: AdInfo2?) {
        // A wrapper is built only when the handler and info are both non-null and the container is
        // a BaseAdAdapter3. Otherwise adInstance keeps its previous value.
        if(adHandler != null && adInfo != null) {
            (adNetworkParams.adObject as? BaseAdAdapter3<Any>)?.let { adAdapter ->
                adInstance = MediatedAdWrapper2(
                    adObject = adHandler,
                    placements = adFlowManager?.adContext?.displayActivityClassNameList,
                    adFormat = AdFormat.REWARDED,
                    mediatorExtraData = adInfo,
                    extractor = adAdapter,
                    eventBus = eventBus
                )
            }
        }
    }


    /**
     * The custom view passed at start is what the media player tracker captures.
     */
    override fun load(customAdView: Any?) {
        onAdDisplayed(customAdView)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // This runs after super.onActivityDisplayed, so the player-data-ready event comes after the base
        // preparation for the same activity.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    companion object {
        /**
         * Creates the adapter configuration for BidMachine rewarded.
         *
         * @param adNetworkParams The ad network parameters containing necessary context
         * @return Configured AdFlowManager instance
         */
        fun createAdConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            // Both VastActivity class names are listed, so either package variant of the VAST
            // activity counts as this ad's unit.
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    presentationAdFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = createPlayerConfig(adNetworkParams)
                )
            )
        }

        fun createPlayerConfig(adNetworkParams: AdNetworkParams): MediaPlayerTracker {
            // This is null when the registered adapter is not a RemoteConfigLoader or has no
            // player poller. The tracker then receives no poller config.
            val pollerConfig =
                AdapterManager.defaultInstance().getAdapter(AdSdk.BID_MACHINE, AdFormat.REWARDED)
                    .let { (it as? RemoteConfigLoader)?.playerPoller }?.let {
                        PollerConfig(
                            startDelay = it.initialDelayMS,
                            intervalMs = it.timeoutMS,
                            retryCount = it.delayMultiplier,
                            coroutineScope = adNetworkParams.scope,
                            callbackDispatcher = Dispatchers.Main,
                            primaryTag = "javaClassBm_Shared_Pref_key",
                            secondaryTag = "javaClass"
                        )
                    }


            // The shared preference key is null here, unlike the poller config's key.
            return MediaPlayerTracker(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    defaultDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    key = null,
                    configOwner = PlayerConfigOwner.AD,
                    pollerConfig = pollerConfig
                )
            )
        }
    }
}
