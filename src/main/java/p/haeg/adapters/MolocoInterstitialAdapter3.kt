/*
 * Interstitial adapter for AdSdk.MOLOCO, built on BaseAdapter2 with an AdFlowManager. The
 * manager's features list three renderer activity class names and an ExoPlayerMuteTracker for VAST
 * player data. Construction looks up the registered Moloco interstitial adapter and then hands the
 * ad view and mediator data to handleAdData. applyAdInfo later creates the MolocoAdapter instance,
 * load marks the ad as displayed, and a displayed activity triggers a player data event.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class MolocoInterstitialAdapter3(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(
    adNetworkParams,
    buildAdConfig(adNetworkParams),
    false
) {

    private var molocoAd: InterstitialConfig2? = null

    /**
     * molocoAd is looked up before handleAdData and stays null when the registered adapter is not an
     * InterstitialConfig2.
     */
    init {
        loadMolocoAd()
        handleAdData(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData, null
        )
    }

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        // If either argument is null, no adInstance is created.
        if (adObject == null || adInfo == null) return
        runCatchingSafe {
            // When the params' ad object is not a BaseAdAdapter3, the method returns early and
            // adInstance keeps its earlier value. The generic type argument is not checked at
            // runtime.
            val adAdapter =
                adNetworkParams.adObject as? BaseAdAdapter3<Any> ?: return@runCatchingSafe
            adInstance = MolocoAdapter(
                adObject,
                adFlowManager?.adContext?.displayActivityClassNameList,
                AdFormat.INTERSTITIAL,
                adInfo,
                adAdapter,
                eventBus
            )
        }
    }

    override fun load(adObject: Any?) {
        // load does no loading of its own; it forwards the object to onAdDisplayed.
        onAdDisplayed(adObject)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // The event is published after the superclass has handled the activity, with the activity
        // as its payload.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun clearListener() {
        super.clearListener()
        // molocoAd is looked up again from AdapterManager after the listener is cleared.
        loadMolocoAd()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun loadMolocoAd() {
        val adapter = AdapterManager.defaultInstance().getAdapter(
            AdSdk.MOLOCO,
            AdFormat.INTERSTITIAL
        )
       molocoAd = adapter as? InterstitialConfig2
    }


    companion object {

        fun buildPlayerParams(params: AdNetworkParams): ExoPlayerMuteTracker {
            // This type also forms the key, so the key becomes
            // "MOLOCO_INTERSTITIAL_EXOPLAYER_Pref_Key".
            val adObjectType = AdObjectType.MOLOCO_INTERSTITIAL_EXOPLAYER
            val playerParams = PlayerParams(
                adSdk = AdSdk.MOLOCO,
                adFormat = AdFormat.INTERSTITIAL,
                adDataType = AdDataType.VAST,
                scope = params.scope,
                adObjectType = adObjectType,
                defaultDispatcher = kotlinx.coroutines.Dispatchers.Default,
                mainDispatcher = kotlinx.coroutines.Dispatchers.Main,
                key = "${adObjectType.name}_Pref_Key",
                configOwner = PlayerConfigOwner.AD
            )
            return ExoPlayerMuteTracker(playerParams)
        }

        /**
         * buildAdConfig runs inside the superclass constructor arguments, before any instance
         * exists. For that reason it lives in the companion and reads only params.
         */
        private fun buildAdConfig(params: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    params.eventBus,
                    params.scope,
                    AdSdk.MOLOCO,
                    listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity",
                    ),
                    AdFormat.INTERSTITIAL,
                    params.mediatorExtraData.mediatorSdk,
                    params.mediatorExtraData.adUnitId,
                    buildPlayerParams(params)
                )
            )
        }
    }

}
