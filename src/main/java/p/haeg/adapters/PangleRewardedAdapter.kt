package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Adapter for Pangle rewarded ads.
 *
 * @param adNetworkParams The ad network parameters.
 */
class PangleRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, createAdConfig(adNetworkParams), false) {
    companion object {
        fun createAdConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            val playerConfig = createPlayerConfig(adNetworkParams)
            val network = FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PANGLE,
                getActivityClassNames(),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                playerConfig
            )
            return AdFlowManager(network)
        }

        /**
         * Pangle activities whose appearance marks a rewarded ad as shown.
         */
        fun getActivityClassNames(): List<String> {
            return listOf(
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
                "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity"
            )
        }
        fun createPlayerConfig(adNetworkParams: AdNetworkParams): MediaPlayerTracker {
            return MediaPlayerTracker(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.REWARDED,
                    AdDataType.JSON,
                    adNetworkParams.scope,
                    AdObjectType.PANGLE_JSON_REWARDED_MEDIA_PLAYER,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    internal var rewardedConfig: RewardedAdConfig? = null

    /**
     * rewardedConfig is loaded before initialize, so initAd, if reached from it, does not leave
     * adInstance null for want of a config.
     */
    init {
        loadConfig()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Initializes the ad instance.
     *
     * @param adRef the ad reference
     * @param adInfo the ad information
     */
    override fun applyAdInfo(adRef: Any?, adInfo: AdInfo2?) {
        if (adInfo == null) return
        // A null rewardedConfig sets adInstance to null and replaces any earlier instance. A null
        // adInfo above returns early and keeps the earlier one.
        adInstance = rewardedConfig?.run {
            PangleAdAdapter(
                adInfo,
                AdType.REWARDED_AD_JSON,
                AdFormat.REWARDED,
                PangleAdParser(
                    this,
                    AdObjectType.PANGLE_JSON_REWARDED_DATA,
                    AdObjectType.PANGLE_JSON_REWARDED_ALTERNATIVE_DATA,
                    AdFormat.REWARDED
                ),
                this@PangleRewardedAdapter.adFlowManager?.adContext?.displayActivityClassNameList,
                this@PangleRewardedAdapter.eventBus
            )
        }
    }
    override fun clearListener() {
        super.clearListener()
        // Reloads the config after listeners are cleared, so the next ad is built from the current
        // rewarded config.
        loadConfig()
    }

    /**
     * Retrieves the JSON data associated with the given ad reference.
     *
     * @param adRef The ad reference from which to extract the JSON data.
     * @return The JSON data as a [JSONObject], or null if it cannot be extracted.
     */
    override fun parseAdData(adRef: Any): JSONObject? {
        // Throws if no adInstance has been set. Returns null when there is no extractor or its
        // data is not a JSONObject.
        return adInstance!!.getAdHolder()?.getData() as? JSONObject
    }

    /**
     * Attaches a listener for the configured JSON MD value to the given ad reference.
     *
     * @param adRef The ad reference to attach the listener to.
     * @param urlString A string passed along with the ad reference (may be null).
     * @return The same ad reference.
     */
    override fun extractAdObject(adRef: Any?, urlString: String?): Any? {
        // urlString is not used here. The key comes from the config's jsonMD, which may be null.
        MediationHelper.attach(adRef, rewardedConfig?.urls?.jsonMD, ::onSetReady)
        return adRef
    }

    /**
     * Callback invoked when a set of data is ready.
     *
     * @param set The set of data that is ready. If null, the call is ignored.
     */
    private fun onSetReady(set: Set<String>?) {
        // A null set is dropped, so the dispatcher only receives real data.
        if (set == null) return
        eventDispatcher2.isAllowed(set)
    }
    /**
     * Passes the given ad reference on to [onAdDisplayed].
     *
     * @param adRef The reference to the advertisement, can be null.
     */
    override fun load(adRef: Any?) {
        // Loading is handled as an immediate display of the same reference.
        onAdDisplayed(adRef)
    }

    /**
     * Called when an activity is displayed.
     * This method publishes the ad player data ready event and dispatches data derived from the activity.
     *
     * @param activity The activity that is being displayed.
     */
    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        activity?.let {
            eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, it)
        }
        // Runs even when activity is null. Only the player-data event above needs a non-null
        // activity.
        eventDispatcher2.activityName = activity?.javaClass?.name
    }

    /**
     * Returns the given ad reference unchanged.
     *
     * @param adRef The reference to the advertisement result.
     * @return The same ad reference, nullable.
     */
    override fun toAdObject(adRef: Any?): Any? {
        return adRef
    }

    private fun loadConfig() {
        // The unchecked cast throws if the adapter lookup returns null or a different config type.
        rewardedConfig =
            AdapterManager.defaultInstance().getAdapter(AdSdk.PANGLE, AdFormat.REWARDED) as RewardedAdConfig
    }
}
