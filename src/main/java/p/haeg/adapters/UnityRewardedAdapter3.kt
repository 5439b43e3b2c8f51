/*
 * Tracks a Unity rewarded ad through the base adapter. Its flow manager watches two Unity activity
 * class names and uses a VideoPlayerMuteController over JSON data. A shared UnityRewardedAdapter2
 * config is loaded from AdapterManager when the companion initialises and again on each
 * clearListener; it supplies the webview setting used when an activity appears. Displayed
 * activities publish ON_AD_PLAYER_DATA_READY and start webview extraction. Timeout and before-show
 * first call notifyShowComplete with the ad unit id.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class UnityRewardedAdapter3(adNetworkParams: AdNetworkParams) : BaseAdapter2(adNetworkParams, createConfig(adNetworkParams), false), UnityShowCallback {

    companion object {
        /**
         * The companion holds this config, so all instances share it and the latest loadConfig
         * wins.
         */
        private var unityConfig: UnityRewardedAdapter2? = null

        fun setConfig(config: UnityRewardedAdapter2?) {
            unityConfig = config
        }

        fun createConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus, adNetworkParams.scope,
                    AdSdk.UNITY, listOf(
                        "com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                    ), AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.adUnitId, createPlayerParams(adNetworkParams)
                )
            )
        }

        fun createPlayerParams(adNetworkParams: AdNetworkParams): VideoPlayerMuteController {
            return VideoPlayerMuteController(
                PlayerParams(
                    AdSdk.UNITY, AdFormat.REWARDED, AdDataType.JSON,
                    adNetworkParams.scope, AdObjectType.UNCACHEABLE, kotlinx.coroutines.Dispatchers.Default, kotlinx.coroutines.Dispatchers.Main,
                    key = null,
                    configOwner = PlayerConfigOwner.AD, pollerConfig = null
                )
            )
        }

        fun loadConfig() {
            // A null result or one of another type clears the config.
            setConfig(AdapterManager.defaultInstance().getAdapter(AdSdk.UNITY, AdFormat.REWARDED) as? UnityRewardedAdapter2)
        }

        init {
            loadConfig()
        }
    }

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(loadedAd: Any?, extraData: AdInfo2?) {
        loadedAd ?: return
        extraData ?: return
        // Reads the ad object through getAdInfo, and stops unless it is a BaseAdAdapter3.
        val adObject = getAdInfo().adObject as? BaseAdAdapter3<Any> ?: return
        // Passes the isReady value as it stands at this call.
        adInstance = RewardedAdWrapper3(
            loadedAd, adFlowManager?.adContext?.displayActivityClassNameList,
            extraData, eventBus, adObject, networkParams.isReady
        )
    }

    override fun load(adObj: Any?) {
        onAdDisplayed(adObj)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        notifyAdDisplayed(activity)
    }

    override fun toAdObject(loadedAd: Any?): Any? {
        // Always null for this adapter.
        return null
    }

    fun notifyAdDisplayed(activity: Any?) {
        // A null activity skips the webview extraction.
        activity ?: return
        webViewExtractor.startExtraction(AdEvent(
                networkParams.scope,
                AdObjectType.UNITY_REWARDED_WEBVIEW,
                activity,
                unityConfig?.wvConfig?.jsonMD ?: 0,
                eventDispatcher2,
                UnityRewardedAdapter3::class.java,
                "onAdDisplayed"
            ))
    }

    override fun onLimitDurationExceeded(value: Long?) {
        onRewardTimeout(value)
    }

    fun onRewardTimeout(value: Long?) {
        // Timeout and pre-show both tell Unity the ad unit's show completed before the base class
        // handles them.
        notifyShowComplete(networkParams.mediatorExtraData.adUnitId)
        super.onLimitDurationExceeded(value)
    }

    override fun onBeforeShow() {
        notifyShowComplete(networkParams.mediatorExtraData.adUnitId)
        super.onBeforeShow()
    }

    /**
     * The data argument is not used: the JSON comes from the current ad holder, and anything that
     * is not a JSONObject gives null.
     */
    override fun parseAdData(data: Any): JSONObject? = when (val adData = adInstance?.getAdHolder()?.getData()) {
        is JSONObject -> adData
        else -> null
    }

    override fun clearListener() {
        super.clearListener()
        loadConfig()
    }

    /**
     * Returns data unchanged and ignores the key.
     */
    override fun extractAdObject(data: Any?, key: String?): Any? {
        return data
    }
}
