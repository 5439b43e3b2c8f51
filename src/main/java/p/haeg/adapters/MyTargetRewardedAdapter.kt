/*
 * Tracks a MyTarget rewarded ad. The companion keeps one MyTarget rewarded config shared by every
 * instance. It fetches this config when the companion is first initialized and again whenever any
 * instance clears its listener. The companion also builds the AdFlowManager, whose player muter
 * depends on the integrated MyTarget adapter version. applyAdInfo stores a MyTargetNativeAd over
 * the shared config as the ad object and wraps it in a MyTargetAdAdapter, whose holder data then
 * serves as the parsed JSON. A player-data-ready event is published only for video creatives shown
 * in an activity.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class MyTargetRewardedAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdapter2(
    adNetworkParams,
    createAdDetails(adNetworkParams),
    false,
) {
    companion object {

        /**
         * Companion state, so a single value is shared by all instances; it is declared above the
         * companion init block so its null initializer does not overwrite the value loaded there.
         */
        private var ad: RewardedConfig5? = null


        fun getAd(): RewardedConfig5? {
            return MyTargetRewardedAdapter.ad
        }

        fun setAd(config: RewardedConfig5?) {
            MyTargetRewardedAdapter.ad = config
        }

        /**
         * The safe cast stores null when the registered MyTarget rewarded adapter is absent or is
         * not a RewardedConfig5.
         */
        fun loadAd() {
            setAd(AdapterManager.defaultInstance().getAdapter(AdSdk.MYTARGET, AdFormat.REWARDED) as? RewardedConfig5)
        }

        /**
         * Evaluated as a superclass constructor argument, before the instance exists.
         * createPlayerData returns Any, and the as? cast turns any result that is not an
         * AdListener4 into a null playerMuter.
         */
        fun createAdDetails(adNetworkParams: AdNetworkParams) = AdFlowManager(
            featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.MYTARGET,
                displayActivityClassNameList = listOf(
                    "com.my.target.common.MyTargetActivity"
                ),
                presentationAdFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createPlayerData(adNetworkParams) as? AdListener4
            )
        )

        /**
         * Adapter versions below 5.21.0 (for example 5.20.3) use RewardedVideoExoPlayerAd with the
         * media-player key. Versions 5.21.0 and above use ExoPlayerMuteTracker with the exo-player
         * key. With no registered MyTarget adapter, the older path is taken.
         */
        fun createPlayerData(adNetworkParams: AdNetworkParams): Any {
            // The cast accepts null but throws if the registry holds another type for MYTARGET.
            val adapterVersionChecker =
                AdNetworkRegistry.integratedAdNetworks[AdSdk.MYTARGET] as AdSdkAdapter?
            if (adapterVersionChecker != null) {
                return if (AdUtils.compareVersions(
                        adapterVersionChecker.adapterVersion, "5.21.0"
                    ) < 0
                ) {
                    // getAd() reads the shared companion config, which the companion init has
                    // already loaded by the time any constructor runs.
                    RewardedVideoExoPlayerAd(
                        getAd(),
                        createPlayerParams(adNetworkParams, AdObjectType.MYTARGET_REWARDED_JSON_MEDIA_PLAYER),
                    )
                } else {
                    ExoPlayerMuteTracker(
                        createPlayerParams(adNetworkParams, AdObjectType.MYTARGET_REWARDED_JSON_EXO_PLAYER)
                    )
                }
            } else {
                return RewardedVideoExoPlayerAd(
                    getAd(),
                    createPlayerParams(adNetworkParams, AdObjectType.MYTARGET_REWARDED_JSON_MEDIA_PLAYER),
                )
            }
        }

        /**
         * Both player variants share the fixed preference key qm; they differ only in the
         * AdObjectType key.
         */
        fun createPlayerParams(
            adNetworkParams: AdNetworkParams,
            adNetworkKey: AdObjectType
        ): PlayerParams = PlayerParams(
            AdSdk.MYTARGET,
            AdFormat.REWARDED,
            AdDataType.JSON,
            (adNetworkParams).scope,
            adNetworkKey,
            kotlinx.coroutines.Dispatchers.Default,
            kotlinx.coroutines.Dispatchers.Main,
            "qm",
            PlayerConfigOwner.AD,
        )

        /**
         * Runs once when the class is first initialized, which precedes the first constructor call
         * and therefore the first getAd() read in createPlayerData.
         */
        init {
            loadAd()
        }

    }

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Returns the ad unchanged and does not use the view argument.
     */
    override fun extractAdObject(adInstance: Any?, view: String?) = adInstance

    override fun parseAdData(adInstance: Any): JSONObject? {
        // Ignores its argument and reads the JSON held by the current adInstance's holder; the
        // result is null when there is no adInstance or the data is not a JSONObject.
        return this.adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    override fun clearListener() {
        super.clearListener()
        // Fetches the shared config again, which also changes what every other instance reads.
        loadAd()
    }

    override fun applyAdInfo(adInstance: Any?, adNetworkObject: AdInfo2?) {
        // Nothing is set unless both arguments are non-null.
        if (adInstance == null || adNetworkObject == null) {
            return
        }
        val adFormat = AdFormat.REWARDED
        // Replaces the params' adObject with a new MyTargetNativeAd over the shared config, which
        // the adapter construction below reads back.
        adNetworkParams.adObject = MyTargetNativeAd(adFormat, ad)
        val displayActivityClassNames = adFlowManager?.adContext?.displayActivityClassNameList
        this@MyTargetRewardedAdapter.adInstance = MyTargetAdAdapter(
            adInstance,
            displayActivityClassNames,
            adFormat,
            adNetworkObject,
            adNetworkParams.adObject as MyTargetNativeAd,
            eventDispatcher
        )
    }

    override fun load(ad: Any?) = onAdDisplayed(ad)

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Both conditions must hold: the activity is non-null, and the holder is a
        // MyTargetNativeAd whose format is VIDEO. A holder of any other type gives null, which
        // fails the comparison.
        if (activity != null && adInstance?.getAdHolder()?.let { it as? MyTargetNativeAd }?.getFormat() == AdCreativeType.VIDEO) {
            eventDispatcher.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun toAdObject(adInstance: Any?): Any? {
        // This adapter always returns null here.
        return null
    }

}
