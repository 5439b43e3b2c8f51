/*
 * Handles a rewarded VAST ad from Prebid, with a flow config that names the Prebid SDK, the
 * rewarded format, Google's AdActivity as the display activity and an audio-track player muter.
 * The init block feeds the ad data and request info in once. When the display activity appears, a
 * poller searches it for the player views named in the VAST player config and publishes
 * ON_AD_PLAYER_DATA_READY with each result. Player and remote configs come from a
 * PlayerConfigProvider2 delegate, which clearListener refreshes.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class PrebidRewardedVastAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams,
        AdFlowManager(buildFlowConfig(adNetworkParams)),false
    ), PlayerConfigProvider {



    /**
     * Does nothing for a null activity or when the remote config has no adpcConfig. Timing comes
     * from adpcConfig as mapped here: initialDelayMS is the start delay, timeoutMS the interval
     * and delayMultiplier the retry count.
     */
    fun startPoller(activity: Activity?) {
        activity?.let {
            val playerConfig = getPlayerConfig(
                adDataType = AdDataType.VAST,
                playerConfigOwner = PlayerConfigOwner.PREBID
            )
            // Null when no VAST player config exists for the PREBID owner, and then passed on to
            // the view search as null.
            val packageKeys = playerConfig?.playerViewPackageKeys?.toTypedArray()
            getConfigOwner().adpcConfig?.let { config ->
                DynamicPoller.start(
                    pollerConfig = PollerConfig(
                        startDelay = config.initialDelayMS, intervalMs = config.timeoutMS,
                        retryCount = config.delayMultiplier,
                        coroutineScope = networkParams.scope,
                        primaryTag = PrebidRewardedVastAdapter::class.java.name,
                        secondaryTag = "Google Prebid Exoplayer DynamicPoller"
                    ),
                    content = {
                        try {
                            // Errors thrown while searching the activity's views are logged and
                            // not rethrown from the content block.
                            ViewFinder.findView(
                                activity = it,
                                classNames = packageKeys,
                            )
                        } catch (e: Exception) {
                            SdkLogger.logException(e)
                        }
                    },
                    callback = {
                        it?.let { playerData ->
                            eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, playerData)
                        }
                    },
                )
            }
        }
    }

    companion object {
        /**
         * Lives in the companion because it is needed in the superclass constructor arguments,
         * where no instance members can be used yet.
         */
        private fun buildFlowConfig(adNetworkParams: AdNetworkParams): FeaturesParams {
            val eventBus = adNetworkParams.eventBus
            val scope = adNetworkParams.scope
            return FeaturesParams(
                eventBus = eventBus,
                coroutineScope = scope,
                adSdk = AdSdk.PREBID,
                displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
                presentationAdFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = AudioTrackPlayerAdapter(
                    PlayerParams(
                        AdSdk.GAM,
                        AdFormat.REWARDED,
                        AdDataType.VAST,
                        adNetworkParams.scope,
                        AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK,
                        Dispatchers.Default,
                        Dispatchers.Main,
                        AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.PREBID
                    )
                ),
            )
        }
    }

    private val playerDelegate = PlayerConfigProvider2(adNetworkParams)

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return playerDelegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun applyAdInfo(adObject: Any?, callback: AdInfo2?) {
        adInstance = networkParams.bidding?.let { bidding ->
            val activityClassNameList = adFlowManager?.adContext?.displayActivityClassNameList
            // Runs only when in-app bidding params exist, otherwise adInstance becomes null.
            // Throws if the ad object is not a PrebidBaseAdapter.
            PrebidBannerAd2(bidding, activityClassNameList, networkParams.adObject as PrebidBaseAdapter, callback, AdType.REWARDED_AD_VAST , eventBus)
        }
    }

    /**
     * Loading counts as display here: the ad goes straight to onAdDisplayed.
     */
    override fun load(ad: Any?) {
        onAdDisplayed(ad)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        // The superclass handles the activity first; the poller then looks for the player view
        // inside it.
        super.onActivityDisplayed(activity)
        startPoller(activity)
    }

    override fun clearListener() {
        super.clearListener()
        // Runs after the superclass clears its listeners, so the player is stopped last.
        stopPlayer()
    }

    override fun getConfigOwner(): RemoteAdConfig {
        return playerDelegate.getConfigOwner()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adObject: Any?) {
        // The superclass gets an ad object built from networkParams, not the argument; the
        // argument is used only as the root searched for a WebView below.
        super.onAdLoaded(AdObjectFactory.getAdObject(networkParams))
        // Without a webViewConfig no WebView search is made; a WebView that is found goes to
        // eventDispatcher2.bindView.
        getConfigOwner().webViewConfig?.let {
            ReflectionUtils.findInstance(
                AdObjectType.PREBID_GAM_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adObject,
                it.vastMD,
                eventDispatcher2::bindView
            )
        }
    }

    /**
     * Refreshes the config delegate; clearListener calls this.
     */
    fun stopPlayer() {
        playerDelegate.refresh()
    }



}
