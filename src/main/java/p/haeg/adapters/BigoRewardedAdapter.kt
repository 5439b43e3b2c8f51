/*
 * Adapts a Bigo rewarded ad. Construction builds an AdFlowManager for BIGO_ADS/REWARDED with
 * Bigo's two ad activity class names and a VAST media-player tracker, loads the rewarded config
 * and passes the ad view to handleAdData. applyAdInfo creates a BigoAdLoader only when the
 * reference, info and config are all present. When the ad activity is shown, a player-data event
 * is published and web view extraction starts on that activity. Verification never waits.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BigoRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        buildAdapterParams(adNetworkParams),
        false,
    ) {
    private var bigoConfig: RewardedAdConfig4? = null
    override fun applyAdInfo(adReference: Any?, adInfo: AdInfo2?) {
        // The bigoConfig!! below depends on this null check.
        if (adReference != null && adInfo != null && bigoConfig != null) {
            // The class names come from the flow manager's context and become the loader's
            // keywords. This is null when there is no flow manager or context.
            val activityClassNames = adFlowManager?.adContext?.displayActivityClassNameList
            adInstance = BigoAdLoader(
                ad = adReference,
                keywords = activityClassNames,
                adFormat = AdFormat.REWARDED,
                mediatorExtraData = adInfo,
                extractor = BigoAdDataLoader(
                    adFormat = AdFormat.REWARDED,
                    config = bigoConfig!!,
                    dataRefId = BigoRefIdParams(AdObjectType.BIGO_REWARDED_DATA),
                ),
                eventBus = eventBus,
            )
        }
    }

    override fun load(adReference: Any?) {
        onAdDisplayed(adReference)
    }

    override fun onActivityDisplayed(adActivity: Activity?) {
        super.onActivityDisplayed(adActivity)
        // The event is published before extraction starts, even when the activity is null.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, adActivity)
        notifyAdDisplayed(adActivity)
    }

    private fun notifyAdDisplayed(activity: Any?) {
        // A null activity skips extraction entirely.
        if (activity == null) return
        webViewExtractor.startExtraction(
            AdEvent(
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.BIGO_REWARDED_WV,
                ad = activity,
                mdIndex = bigoConfig?.wv?.md
                    ?: 13,
                controller = eventDispatcher2,
                adNetworkClass = BigoRewardedAdapter::class.java,
                functionName = "onAdDisplayed"
            )
        )
    }

    override fun clearListener() {
        super.clearListener()
        loadConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun loadConfig() {
        // The hard cast throws if the manager returns null or a different config type.
        bigoConfig = AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS,
            AdFormat.REWARDED) as RewardedAdConfig4
    }

    /**
     * This runs after the bigoConfig initializer, so the config is loaded before handleAdData
     * runs.
     */
    init {
        loadConfig()
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    companion object {
        internal fun getActivityClassNames(): List<String> {
            // These names feed displayActivityClassNameList in buildAdapterParams.
            return listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        private fun buildAdapterParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BIGO_ADS,
                    presentationAdFormat = AdFormat.REWARDED,
                    displayActivityClassNameList = getActivityClassNames(),
                    playerMuter = buildVastParams(adNetworkParams),
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                ),
            )
        }

        /**
         * Returns a MediaPlayerTracker for Bigo rewarded VAST media, keyed by the
         * BIGO_REWARDED_MEDIA name, with IO as the default dispatcher and Main as the main
         * dispatcher.
         */
        fun buildVastParams(adNetworkParams: AdNetworkParams): AdListener4 {
            return MediaPlayerTracker(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    adNetworkParams.scope,
                    configOwner = PlayerConfigOwner.AD,
                    adObjectType = AdObjectType.BIGO_REWARDED_MEDIA,
                    defaultDispatcher = (Dispatchers.IO),
                    mainDispatcher = (Dispatchers.Main),
                    key = AdObjectType.BIGO_REWARDED_MEDIA.name,
                ),
            )
        }
    }
}
