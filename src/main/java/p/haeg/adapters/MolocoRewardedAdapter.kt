/*
 * Tracks a Moloco rewarded ad. Before the instance exists, the companion builds the AdFlowManager
 * with the three Moloco display activity classes and an ExoPlayer mute tracker. The init block
 * then fetches the Moloco rewarded config and feeds the ad view to handleAdData. applyAdInfo wraps
 * the ad in a MolocoAdapter tied to the mediator's BaseAdAdapter3. Loading is routed through
 * onAdDisplayed, a displayed activity publishes a player-data-ready event, clearing the listener
 * fetches the config again, and the verification status is DO_NOT_WAIT.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class MolocoRewardedAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdapter2(
    adNetworkParams,
    createAdDetails(adNetworkParams),
    false,
) {

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * text order; a declaration placed after it would reset the value loaded in init to null.
     */
    private var rewardedAd: RewardedAdData3? = null

    init {
        loadRewardedAd()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    companion object {
        /**
         * Kept in the companion because it is evaluated as a superclass constructor argument,
         * before this instance exists, so only adNetworkParams is available to it.
         */
        fun createAdDetails(adNetworkParams: AdNetworkParams) = AdFlowManager(
            featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.MOLOCO,
                displayActivityClassNameList = listOf(
                    // VAST
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    // MRAID
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                    // DISPLAY (STATIC)
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity",
                ),
                presentationAdFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createExoPlayerConfig(adNetworkParams)
            )
        )

        fun createExoPlayerConfig(adNetworkParams: AdNetworkParams): ExoPlayerMuteTracker {
            // The enum constant's name also forms the preference key, giving for example
            // MOLOCO_REWARDED_EXOPLAYER_Pref_Key.
            val playerKey = AdObjectType.MOLOCO_REWARDED_EXOPLAYER
            return ExoPlayerMuteTracker(
                playerParams = PlayerParams(
                    adSdk = AdSdk.MOLOCO,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = playerKey,
                    defaultDispatcher = kotlinx.coroutines.Dispatchers.Default,
                    mainDispatcher = kotlinx.coroutines.Dispatchers.Main,
                    "${playerKey.name}_Pref_Key",
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    override fun applyAdInfo(adInstance: Any?, adNetworkObject: AdInfo2?) {
        // The adapter is built only when both arguments are non-null and adObject is a
        // BaseAdAdapter3; otherwise adInstance keeps its previous value.
        if (adInstance != null && adNetworkObject != null) {
            // The display activity list passed on is null when adFlowManager or its adContext is
            // null.
            adNetworkParams.adObject?.let { adObject ->
                (adObject as? BaseAdAdapter3<Any>)?.let { adHandler ->
                    this@MolocoRewardedAdapter.adInstance = MolocoAdapter(
                        adInstance,
                        adFlowManager?.adContext?.displayActivityClassNameList,
                        AdFormat.REWARDED,
                        adNetworkObject,
                        adHandler,
                        eventDispatcher
                    )
                }
            }
        }
    }

    /**
     * Loading is delegated to onAdDisplayed with the same object.
     */
    override fun load(ad: Any?) = onAdDisplayed(ad)

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Published after the base handling, with the activity passed as is even when it is null.
        eventDispatcher.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun clearListener() {
        super.clearListener()
        // Fetches the Moloco rewarded config again after the base class clears its listener.
        loadRewardedAd()
    }

    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    fun loadRewardedAd() {
        // The safe cast stores null instead of throwing when the lookup result is not a
        // RewardedAdData3.
        rewardedAd = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.MOLOCO, AdFormat.REWARDED) as? RewardedAdData3
    }

}
