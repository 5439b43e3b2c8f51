/*
 * Adapts a Unity Ads interstitial. The flow manager is built in the companion with Unity's two
 * display activity names and a VideoPlayerMuteController. One InterstitialJsonAdapter config in
 * the companion is shared by all instances; it is loaded when the companion initializes and
 * reloaded by any instance's clearListener. When an activity is displayed, the adapter publishes
 * ON_AD_PLAYER_DATA_READY and starts web view extraction on that activity, and load is routed to
 * onAdDisplayed.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class UnityInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        createParams(adNetworkParams),
        false
    ), UnityShowCallback {

    init {
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null)
    }

    /**
     * Does nothing for null. onActivityDisplayed passes the Activity here, so extraction starts on
     * it; the config value falls back to 0 when either config object is null.
     */
    fun dispatchAdDisplayed(adInstance: Any?) {
        adInstance?.let {
            webViewExtractor.startExtraction(
                AdEvent(
                    networkParams.getScope(),
                    AdObjectType.UNITY_INTERSTITIAL_JSON_WEBVIEW,
                    it,
                    unityConfig?.getWvConfig()?.jsonMD
                        ?: 0,
                    eventDispatcher2,
                    UnityInterstitialAdapter::class.java,
                    "onAdDisplayed"
                )
            )
        }
    }


    override fun onBeforeShow() {
        // Unity is notified with the placement id before the base show handling runs.
        notifyShowComplete(networkParams.getMediatorExtraData().getPlacementId())
        super.onBeforeShow()
    }


    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        dispatchAdDisplayed(activity)

    }

    override fun toAdObject(adNetworkClass: Any?): Any? {
        return null
    }

    /**
     * loadInterstitial calls super.onLimitDurationExceeded, not this override, so the detour does
     * not recurse.
     */
    override fun onLimitDurationExceeded(value: Long?) {
        loadInterstitial(value)
    }
    /**
     * The argument is ignored; the result is null when there is no ad instance or its holder data
     * is not a JSONObject.
     */
    override fun parseAdData(adNetworkObject: Any): JSONObject? {
        return adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    /**
     * Unity is told the placement's show completed before the base load handling. onBeforeShow
     * tells it again.
     */
    fun loadInterstitial(value: Long?) {
        notifyShowComplete(networkParams.getMediatorExtraData().getPlacementId())
        super.onLimitDurationExceeded(value)
    }

    override fun clearListener() {
        super.clearListener()
        // The config lives in the companion, so this reload changes it for every instance.
        UnityCompanion.loadConfig()
    }

    /**
     * A load is handled as a display.
     */
    override fun load(adObject: Any?) {
        onAdDisplayed(adObject)
    }

    override fun extractAdObject(adHolder: Any?, extra: String?): Any? {
        return adHolder
    }


    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        // If either argument is null, adInstance is left as it was.
        if (adObject != null && adInfo != null) {
            val displayActivities = adFlowManager?.adContext?.displayActivityClassNameList
            // baseAdapter is null when the params' ad object is not a BaseAdAdapter3.
            val baseAdapter = adNetworkParams.adObject as? BaseAdAdapter3<Any>
            val unityInterstitialHolder = UnityInterstitialAdWrapper(
                adObject,
                displayActivities,
                adInfo,
                baseAdapter,
                eventBus,
                networkParams.isReady
            )
            adInstance = unityInterstitialHolder
        }
    }

    companion object UnityCompanion {

        /**
         * Shared by all instances; dispatchAdDisplayed reads whatever the last loadConfig or
         * setConfig stored.
         */
        private var unityConfig: InterstitialJsonAdapter? = null

        fun getUnityConfig(): InterstitialJsonAdapter? = unityConfig

        fun setConfig(config: InterstitialJsonAdapter?) {
            unityConfig = config
        }

        /**
         * Runs once, when the companion is initialized, so a config is loaded before the first
         * createParams call.
         */
        init {
            loadConfig()
        }

        /**
         * Called for the superclass constructor, so it cannot use instance members.
         */
        fun createParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            val eventBus = adNetworkParams.getEventBus()
            val scope = adNetworkParams.getScope()
            val shouldDisplay = listOf(
                "com.unity3d.services.ads.adunit.AdUnitActivity",
                "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
            )
            val mediatorSdk = adNetworkParams.getMediatorExtraData().getMediatorSdk()
            val adUnitId = adNetworkParams.getMediatorExtraData().getAdUnitId()
            val featuresParams = FeaturesParams(
                eventBus = eventBus,
                coroutineScope = scope,
                adSdk = AdSdk.UNITY,
                displayActivityClassNameList = shouldDisplay,
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = mediatorSdk,
                adUnitId = adUnitId,
                playerMuter = createPlayerParams(adNetworkParams)
            )
            return AdFlowManager(featuresParams)
        }

        /**
         * Unity interstitials get an MRAID data type and the UNCACHEABLE object type here.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): AdListener4 {
            val playerParams = PlayerParams(
                adSdk = AdSdk.UNITY,
                adFormat = AdFormat.INTERSTITIAL,
                adDataType = AdDataType.MRAID,
                scope = adNetworkParams.getScope(),
                adObjectType = AdObjectType.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
                null
            )
            return VideoPlayerMuteController(playerParams)
        }

        fun loadConfig() {
            // The hard cast throws when the adapter is null or of another type; thrown during
            // companion initialization, that makes class initialization fail.
            AdapterManager.defaultInstance().getAdapter(AdSdk.UNITY, AdFormat.INTERSTITIAL)
                .also {
                    setConfig(it as InterstitialJsonAdapter)
                }
        }
    }
}
