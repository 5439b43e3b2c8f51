/*
 * Adapts Pangle interstitials to the SDK's base adapter. The companion builds an AdFlowManager for
 * the Pangle interstitial flow, with the Pangle activity names to watch and a media player tracker
 * that reads JSON data, and passes it to the base constructor. At construction and on each
 * clearListener, the Pangle interstitial config is fetched from AdapterManager, and applyAdInfo
 * uses it to build a parser and a PangleAdAdapter. Ad objects pass through unchanged while
 * MediationHelper attaches a URL callback, and each displayed activity publishes a player-data
 * event and records its name on the dispatcher.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(
    adNetworkParams,
    PangleConfigFactory.createAdNetworkConfig(adNetworkParams),
    false
) {

    /**
     * Null until loadPangleConfig runs; while it is null, applyAdInfo sets adInstance to null.
     */
    private var adUnitConfig: InterstitialConfig9? = null

    init {
        // The config is loaded first because the ad handling that follows reads adUnitConfig.
        loadPangleConfig()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun clearListener() {
        super.clearListener()
        // Reloads the config after clearing, so a later applyAdInfo uses the current
        // AdapterManager entry.
        loadPangleConfig()
    }

    companion object PangleConfigFactory {

        /**
         * These names become displayActivityClassNameList; applyAdInfo reads them back from the
         * flow manager as creativeTypeMap.
         */
        fun getActivityClassNames(): List<String> {
            return listOf<String>(
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
                "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
                "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity",
                "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity"
            )
        }

        private fun createAdNetworkConfig(adNetworkParams: AdNetworkParams): AdFlowManager =
            AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.PANGLE,
                    displayActivityClassNameList = getActivityClassNames(),
                    presentationAdFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = createPlayerConfig(adNetworkParams)
                )
            )

        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): MediaPlayerTracker =
            MediaPlayerTracker(
                PlayerParams(
                    adSdk = AdSdk.PANGLE,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.JSON,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                    defaultDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    key = null,
                    configOwner = PlayerConfigOwner.AD
                )
            )
    }

    private fun loadPangleConfig() {
        // The cast is not a safe cast: a null or differently typed adapter throws here instead of
        // leaving adUnitConfig null.
        adUnitConfig =
            AdapterManager.defaultInstance().getAdapter(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as
                    InterstitialConfig9
    }


    override fun applyAdInfo(ad: Any?, adInfo: AdInfo2?) {
        // Null ad info leaves adInstance as it was.
        if (adInfo == null) return
        val interstitialAdParser = adUnitConfig?.let {
            PangleAdParser(
                pangleConfig = it,
                dataRefId = AdObjectType.PANGLE_JSON_INTERSTITIAL_DATA,
                alternativeDataRefId = AdObjectType.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA,
                adFormat = AdFormat.INTERSTITIAL,
            )
        }
        val filterActivityNames =
            adFlowManager?.adContext?.displayActivityClassNameList

        adInstance = interstitialAdParser?.let {
            PangleAdAdapter(
                mediatorExtraData = adInfo,
                eventBus = eventBus,
                nativeFormatClass = AdType.INTERSTITIAL_AD_JSON,
                adFormat = AdFormat.INTERSTITIAL,
                metaDataExtractor = it,
                creativeTypeMap = filterActivityNames
            )
        }
    }

    override fun parseAdData(data: Any): JSONObject? {
        // Passes the adapter's ad type to the impression tracker as filter data. It then returns
        // the holder's data only when adInstance is an AdHandler2 whose data is a JSONObject, and
        // null otherwise.
        adInstance?.adType?.let { adType -> adImpressionTracker?.setFilterData(adType) }
        return (adInstance as? AdHandler2)?.adHolder?.getData() as? JSONObject
    }


    override fun toAdObject(ad: Any?): Any? = ad

    /**
     * Returns the instance unchanged; the attach call registers handleSet for the config's jsonMD
     * URLs, which is null when no config is loaded.
     */
    override fun extractAdObject(baseAdInstance: Any?, memberName: String?): Any? {
        val adObject = baseAdInstance
        MediationHelper.attach(
            adObject,
            adUnitConfig?.urls?.jsonMD
        ) { urlSet -> handleSet(urlSet) }
        return adObject
    }

    /**
     * A null set is ignored; otherwise the set goes to the dispatcher's isAllowed, and the result
     * is discarded.
     */
    private fun handleSet(maxUrlSet: Set<String>?) {
        if (maxUrlSet == null) return
        eventDispatcher2.isAllowed(maxUrlSet)
    }

    /**
     * Loading here is handled as display.
     */
    override fun load(ad: Any?) {
        onAdDisplayed(ad)
    }

    /**
     * The player-data event is published only for a non-null activity, but activityName is set on
     * every call, to null when there is no activity.
     */
    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        if (activity != null) {
            eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        }
        eventDispatcher2.activityName = activity?.javaClass?.name
    }

}
