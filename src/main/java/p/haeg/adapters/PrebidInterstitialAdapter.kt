/*
 * Adapts a Prebid interstitial whose video shows in Prebid's InterstitialVideo activity.
 * Construction loads the Prebid interstitial config, gives it to an InterstitialVideoLoader, then
 * passes the ad view and mediator data to handleAdData. applyAdInfo wraps the ad in a
 * PrebidBannerAd2 typed as interstitial VAST. On display it records consumption, publishes
 * ON_AD_DISPLAYED and waits for the video; destroy releases the close handler and the loader.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(
        adNetworkParams,
        AdFlowManager(createFeaturesParams(adNetworkParams)),
        false
    ) {
    private val helper: DialogCloseHandler = DialogCloseHandler(adNetworkParams)
    private var videoLoader: InterstitialVideoLoader? = null
    private var prebidConfig: BidderInterstitialConfig? = null
    override fun onActivityDisplayed(activity: Activity?) {}

    /**
     * loadConfig must run first, since the loader takes prebidConfig; later reloads in
     * clearListener reassign the field, not the reference the loader already holds.
     */
    init {
        loadConfig()
        videoLoader = InterstitialVideoLoader(adNetworkParams, prebidConfig)
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null)
    }

    override fun clearListener() {
        super.clearListener()
        loadConfig()
    }

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        val objectProvider = PrebidObjectProvider(adObject)
        val displayActivities = adFlowManager?.adContext?.displayActivityClassNameList
        // The params' ad object must be a PrebidBaseAdapter; the cast throws otherwise.
        val baseAdapter = adNetworkParams.adObject as PrebidBaseAdapter
        val prebidBannerAd = PrebidBannerAd2(
            objectProvider,
            displayActivities,
            baseAdapter,
            adInfo,
            AdType.INTERSTITIAL_VAST,
            eventBus
        )
        adInstance = prebidBannerAd
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdDisplayed(obj: Any?) {
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventBus.publish(AdEvent2.ON_AD_DISPLAYED, obj)
        // The wait is skipped once destroy has set videoLoader to null.
        videoLoader?.awaitVideoWithTimeout(obj)
    }

    override fun destroy() {
        super.destroy()
        releaseAdHelper()
        videoLoader?.cancelJobs()
        videoLoader = null
    }

    fun releaseAdHelper() {
        helper.unregisterListener()
    }

    fun loadConfig() {
        // The hard cast throws when the registered adapter is null or of another type.
        prebidConfig = AdapterManager.defaultInstance().getAdapter(AdSdk.PREBID, AdFormat.INTERSTITIAL) as BidderInterstitialConfig
    }

    companion object {
        /**
         * Lives in the companion because it is evaluated for the superclass constructor, before
         * any instance member exists.
         */
        private fun createFeaturesParams(adNetworkParams: AdNetworkParams): FeaturesParams {
            val eventBus = adNetworkParams.getEventBus()
            val scope = adNetworkParams.getScope()
            return FeaturesParams(
                eventBus = eventBus,
                coroutineScope = scope,
                adSdk = AdSdk.PREBID,
                displayActivityClassNameList = listOf("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.getMediatorExtraData().getMediatorSdk(),
                adUnitId = adNetworkParams.getMediatorExtraData().getAdUnitId(),
                playerMuter = PlayerParams(
                    adSdk = AdSdk.PREBID,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.getScope(),
                    adObjectType = AdObjectType.PREBID_INTERSTITIAL_VAST_EXOPLAYER
                ).let {
                    ExoPlayerMuteTracker(it)
                }
            )
        }
    }
}
