/*
 * Adapts a myTarget interstitial into the shared BaseAdapter2 flow. The companion builds the
 * AdFlowManager with a player tracker and the myTarget activity as the display class, and the
 * constructor immediately passes the ad view to handleAdData. Once ad info arrives, applyAdInfo
 * creates a MyTargetAdAdapter, which later calls read through adInstance. The companion caches one
 * myTarget interstitial config shared by all instances; it is loaded when the companion is first
 * used and reloaded whenever a listener is cleared.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class MyTargetInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, createNetworkDetails(adNetworkParams), false) {

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun extractAdObject(adMirrorForListener: Any?, listenerName: String?) = adMirrorForListener
    /**
     * The data argument is ignored. The JSON comes from the current adInstance holder, and the
     * result is null when no instance exists or the holder data is not a JSONObject.
     */
    override fun parseAdData(data: Any) = (adInstance?.getAdHolder()?.getData() as? JSONObject)

    override fun clearListener() {
        super.clearListener()
        loadConfig()
    }

    override fun applyAdInfo(adMirrorForListener: Any?, data: AdInfo2?) {
        // No adapter is built without both the listener mirror and the ad info. adObject must be a
        // MyTargetNativeAd, or the cast throws.
        if (adMirrorForListener == null || data == null) return

        val impressionVerifier = adFlowManager
        val callbackClasses = impressionVerifier?.adContext?.displayActivityClassNameList

        adInstance = MyTargetAdAdapter(
            adMirrorForListener, callbackClasses, AdFormat.INTERSTITIAL, data,
            adNetworkParams.adObject as MyTargetNativeAd,
            eventBus
        )
    }

    override fun load(listener: Any?) {
        onAdDisplayed(listener)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        activity?.let {
            // adInstance must already be set by applyAdInfo because it is dereferenced with !!.
            // The player-data event is published only for video creatives.
            val nativeAd = adInstance!!.getAdHolder() as? MyTargetNativeAd
            val videoFormat = nativeAd?.getFormat()?.takeIf { it == AdCreativeType.VIDEO }
            videoFormat?.let { eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity) }
        }
    }

    override fun toAdObject(data: Any?): Any? = null

    private companion object {
        var cachedConfig: InterstitialWebViewConfig? = null

        init {
            loadConfig()
        }

        private fun loadConfig() {
            cachedConfig = AdapterManager.defaultInstance()
                .getAdapter(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? InterstitialWebViewConfig
        }

        fun createNetworkDetails(adNetworkParams: AdNetworkParams): AdFlowManager {
            val networkDetails = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.MYTARGET,
                displayActivityClassNameList = listOf("com.my.target.common.MyTargetActivity"),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createAdData(adNetworkParams),
            )
            return AdFlowManager(networkDetails)
        }

        /**
         * The tracker takes whatever cachedConfig holds at construction time, so a later reload
         * replaces the companion's reference but not the one this tracker received.
         */
        fun createAdData(adNetworkParams: AdNetworkParams) = ExoPlayerAdTracker(
            cachedConfig, PlayerParams(
                AdSdk.MYTARGET,
                AdFormat.INTERSTITIAL,
                AdDataType.JSON,
                adNetworkParams.scope,
                AdObjectType.UNCACHEABLE,
                kotlinx.coroutines.Dispatchers.Default,
                kotlinx.coroutines.Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
            )
        )
    }
}
