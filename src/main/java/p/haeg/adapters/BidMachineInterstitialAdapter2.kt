/*
 * Adapts a BidMachine interstitial to the base adapter flow. The companion builds the flow manager
 * before the instance exists, with BidMachine's two VAST activity names and a media-player
 * tracker. The player's poller settings come from the remote config when it is available. On
 * construction, the params' view and extra data go to the base handling. Showing goes through
 * onActivityDisplayed, which then publishes a player-data-ready event.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BidMachineInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, createMediatorConfig(adNetworkParams), false) {
    companion object {
        /**
         * Lives in the companion because it is called in the superclass constructor argument,
         * where instance members cannot be used; it draws everything from the params.
         */
        fun createMediatorConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    presentationAdFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.getAdUnitId(),
                    playerMuter = createPlayerConfig(adNetworkParams)
                )
            )
        }

        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): MediaPlayerTracker {
            // If the adapter registered for BidMachine interstitial is not a RemoteConfigLoader,
            // the cast yields null. Then pollerDetails is null, and the player tracker gets no
            // poller config.
            val adapterConfig = AdapterManager.defaultInstance().getAdapter(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? RemoteConfigLoader
            val pollerDetails = adapterConfig?.playerPoller

            return MediaPlayerTracker(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    defaultDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    key = null,
                    configOwner = PlayerConfigOwner.AD,
                    pollerConfig = pollerDetails?.let {
                        // The attempt limit is 0 (none); timing comes from initialDelay, timeoutMs and
                        // delayMultiplier in the remote config.
                        PollerConfig(
                            startDelay = it.initialDelayMS,
                            intervalMs = it.timeoutMS,
                            attemptLimit = 0,
                            retryCount = it.delayMultiplier,
                            coroutineScope = adNetworkParams.scope,
                            callbackDispatcher = Dispatchers.Main,
                            primaryTag = "javaClassBm_Shared_Pref_key",
                            secondaryTag = "javaClass"
                        )
                    }
                )
            )
        }
    }

    /**
     * Runs after the base constructor, so the flow manager from createMediatorConfig already
     * exists when the ad data is handled.
     */
    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Treats its argument as the showing Activity: null passes through, and a non-null value that
     * is not an Activity throws ClassCastException.
     */
    override fun load(view: Any?) {
        onActivityDisplayed(view as Activity?)
    }

    override fun applyAdInfo(adView: Any?, extraData: AdInfo2?) {
        // The wrapper is built only when both view and extra data exist and the params hold a
        // BaseAdAdapter3; otherwise adInstance stays as it was.
        if (adView != null && extraData != null) {
            (networkParams.adObject as? BaseAdAdapter3<Any>)?.let { adAdapter ->
                val displayClassNameList = adFlowManager?.adContext?.displayActivityClassNameList
                // The wrapper receives the display activity names read back from the flow
                // manager's context, which are the two VAST class names set in
                // createMediatorConfig. If adFlowManager or its context is null, the list passed
                // is null.
                adInstance =
                    MediatedAdWrapper2(
                        adView,
                        displayClassNameList,
                        AdFormat.INTERSTITIAL,
                        extraData,
                        adAdapter,
                        eventBus
                    )
            }
        }
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Published only after super.onActivityDisplayed returns, so base show handling runs first.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }
}
