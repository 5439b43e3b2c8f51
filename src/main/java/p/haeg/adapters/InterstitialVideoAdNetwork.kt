/*
 * Wires a Prebid interstitial video ad into the ad flow. The companion builds the AdFlowManager,
 * with an ExoPlayer mute tracker, before the base class is constructed, and init then passes the
 * params' ad view and mediator data to handleAdData. On load it publishes the display event. If
 * the Prebid class and a dialog config are present, it then finds the InterstitialVideo by
 * reflection and publishes the player-ready and dialog events. On ad load it finds a WebView for
 * the event dispatcher. Config lookups go through PlayerConfigProvider2, and stop and release
 * detach the close listener and refresh that provider.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class InterstitialVideoAdNetwork(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidRenderConfig
) : BaseAdapter2(adNetworkParams, buildFlowManager(adNetworkParams, reflectionIdParams), false),
    PlayerConfigProvider {

    /**
     * Source of both player configs and the config owner; release refreshes it.
     */
    private val playerConfigProvider = PlayerConfigProvider2(adNetworkParams)
    /**
     * Holds the dialog-close listener that stopTracking unregisters.
     */
    private val eventTracker = DialogCloseHandler(adNetworkParams)

    init {
        // Runs after the provider and tracker above exist, since properties and init blocks are
        // initialised in source order.
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerConfigProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun applyAdInfo(adObject: Any?, mediatorExtraData: AdInfo2?) {
        // Without in-app bidding data the ad instance is cleared
        adInstance =
            adNetworkParams.bidding?.let { bid ->
                PrebidBannerAd2(
                    bid,
                    adFlowManager?.adContext?.displayActivityClassNameList,
                    adNetworkParams.adObject as PrebidBaseAdapter,
                    mediatorExtraData,
                    AdType.INTERSTITIAL_VAST,
                    eventBus
                )
            }
    }


    override fun onActivityDisplayed(activity: Activity?) {
        //do nothing
    }

    /**
     * The display event goes out before any reflection, so listeners see it even when the Prebid
     * class or the dialog config is absent. The InterstitialVideo comes back through the callback,
     * not as a return value.
     */
    override fun load(adObject: Any?) {
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventBus.publish(AdEvent2.ON_AD_DISPLAYED, adObject)
        // Touching InterstitialVideo::class.java needs the Prebid class on the classpath, so its
        // name is checked first.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            val adDialogConfig = getConfigOwner().adDialogConfig

            adDialogConfig?.let { refGenericConfigDetails ->
                val callback = ResponseCallback { data: InterstitialVideo? ->
                    onPlayerReady(this, refGenericConfigDetails, data)
                }
                ReflectionUtils.findInstance(
                    reflectionIdParams.dialog,
                    InterstitialVideo::class.java,
                    adObject,
                    refGenericConfigDetails.vastMD,
                    callback
                )
            }
        }
    }

    /**
     * Stopping also unregisters the dialog-close listener.
     */
    override fun onStop() {
        // Base stop runs before the listener is unregistered.
        super.onStop()
        stopTracking()
    }

    override fun getConfigOwner(): RemoteAdConfig {
        return playerConfigProvider.getConfigOwner()
    }

    override fun getVerificationStatus(): VerificationStatus {
        // Verification is not awaited for this ad.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // The WebView search runs only when a web view config is present, and any view found goes
        // to the banner controller.
        val webViewConfigDetails = getConfigOwner().webViewConfig
        webViewConfigDetails?.let { refGenericConfigDetails ->
            ReflectionUtils.findInstance(
                reflectionIdParams.webView,
                WebView::class.java,
                adObject,
                refGenericConfigDetails.vastMD,
                ResponseCallback<WebView>(eventDispatcher2::bindView)
            )
        }
    }

    override fun release() {
        super.release()
        // Base release runs first, then the provider is refreshed.
        stopPlayer()
    }

    fun stopTracking() {
        eventTracker.unregisterListener()
    }

    fun stopPlayer() {
        playerConfigProvider.refresh()
    }

    companion object {
        /**
         * Lives in the companion because it runs as a superclass constructor argument, before this
         * instance or its properties exist. The player params take the mediator SDK, the
         * INTERSTITIAL format, VAST data and reflectionIdParams.exo as the object type.
         */
        private fun buildFlowManager(
            adNetworkParams: AdNetworkParams,
            reflectionIdParams: PrebidRenderConfig
        ): AdFlowManager {
            val eventBus = adNetworkParams.eventBus
            val scope = adNetworkParams.scope
            val sdk = AdSdk.PREBID
            val classNames = listOf("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")
            val adFormat = AdFormat.INTERSTITIAL
            val mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk
            val nativeName = adNetworkParams.mediatorExtraData.adUnitId
            // Same value as mediatorSdk. The player's ad unit id comes from
            // reflectionIdParams.exo, not from the mediator's ad unit.
            val playerSdk = adNetworkParams.mediatorExtraData.mediatorSdk
            val adDataType = AdDataType.VAST
            val dispatcher = adNetworkParams.scope
            val nativeAdUnitId = reflectionIdParams.exo

            val playerParams = PlayerParams(
                adSdk = playerSdk,
                adFormat = adFormat,
                adDataType = adDataType,
                scope = dispatcher,
                adObjectType = nativeAdUnitId,
                configOwner = PlayerConfigOwner.PREBID
            )
            // Built from playerParams and handed to the flow manager inside FeaturesParams.
            val muteConfigHandler = ExoPlayerMuteTracker(playerParams)

            // Arguments are positional, so their order must match the FeaturesParams constructor.
            val p = FeaturesParams(
                eventBus,
                scope,
                sdk,
                classNames,
                adFormat,
                mediatorSdk,
                nativeName,
                muteConfigHandler
            )
            return AdFlowManager(p)
        }

        /**
         * A null video publishes nothing. Otherwise listeners get the player-data event before the
         * dialog-displayed event, both carrying the same InterstitialVideo.
         */
        private fun onPlayerReady(
            adNetwork: InterstitialVideoAdNetwork,
            config: RefGenericConfigAdNetworksDetails?,
            interstitialVideo: InterstitialVideo?
        ) {
            interstitialVideo ?: return
            adNetwork.eventBus.publish(
                AdEvent2.ON_AD_PLAYER_DATA_READY,
                interstitialVideo
            )
            adNetwork.eventBus.publish(
                AdEvent2.ON_AD_DIALOG_DISPLAYED,
                interstitialVideo
            )
        }
    }
}
