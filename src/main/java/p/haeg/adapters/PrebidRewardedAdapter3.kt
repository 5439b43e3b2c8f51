/*
 * Tracks a rewarded Prebid VAST ad shown through mediation. Its AdFlowManager watches the
 * ExoPlayer object through the player muter, and applyAdInfo wraps the bid in a PrebidBannerAd2.
 * When the ad is shown, load publishes the displayed event and then, in a coroutine, searches for
 * Prebid's InterstitialVideo. That object's owner goes into a weak reference in the companion,
 * which extractEndCardDialog later reads to pull out the end card dialog. Player config comes from
 * a PlayerConfigProvider2 that release refreshes, and destroy clears the shared reference only
 * when this instance set it.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo
import java.lang.ref.WeakReference

/**
 * The flow manager is told the Prebid dialog class names that count as display activities. Its
 * foreground closable object comes from the companion's end card extraction.
 */
class PrebidRewardedAdapter3(
    adNetworkParams: AdNetworkParams, private val reflectionIdParams: PrebidRenderConfig
) : BaseAdapter2(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            eventBus = adNetworkParams.getEventBus(),
            coroutineScope = adNetworkParams.getScope(),
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(
                "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog",
                "org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"
            ),
            presentationAdFormat = AdFormat.REWARDED,
            mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            playerMuter = ExoPlayerMuteTracker(
                PlayerParams(
                    adSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adFormat = AdFormat.REWARDED,
                    scope = adNetworkParams.getScope(),
                    adDataType = AdDataType.VAST,
                    adObjectType = reflectionIdParams.exo,
                    configOwner = PlayerConfigOwner.PREBID,
                )
            ),
            getForegroundClosableObject = Companion::extractEndCardDialog
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * Holds the remote and player config that getConfigOwner, getPlayerConfig and onAdLoaded rely
     * on.
     */
    private val playerProvider = PlayerConfigProvider2(adNetworkParams)

    init {
        // Runs at construction with the mediator's ad view and extra data.
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.mediatorExtraData, null)
    }

    override fun getConfigOwner(): RemoteAdConfig = playerProvider.getConfigOwner()

    override fun getPlayerConfig(
        adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = playerProvider.getPlayerConfig(adDataType, playerConfigOwner)

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun onActivityDisplayed(activity: Activity?) {
        // no-op
    }

    /**
     * The base release runs first, then the player config is refreshed.
     */
    override fun release() {
        super.release()
        releasePlayer()
    }

    fun releasePlayer() {
        playerProvider.refresh()
    }

    /**
     * Remembers the reference this instance stored, so destroy can tell whether the shared
     * companion reference is still its own.
     */
    private var ownEndCardRef: WeakReference<Any>? = null

    /**
     * The end card reference lives in the companion and outlives the instance, so it is cleared
     * here while it still belongs to this ad.
     */
    override fun destroy() {
        super.destroy()
        // === compares identity, so a reference stored by a newer instance is left in place.
        if (endCardDialogRef === ownEndCardRef) {
            endCardDialogRef?.clear()
            endCardDialogRef = null
        }
        ownEndCardRef = null
    }


    /**
     * The WebView is looked up and bound only when the remote config has WebView settings.
     */
    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Without WebView settings in the remote config, no WebView is searched for or bound.
        getConfigOwner().webViewConfig?.let {
            ReflectionUtils.invokeWebView(
                reflectionIdParams.webView,
                WebView::class.java,
                adObject,
                it.getVastMD(),
                eventDispatcher2::bindView
            )
        }
    }

    override fun applyAdInfo(adObject: Any?, adData: AdInfo2?) {
        // With no bidding data, adInstance becomes null.
        adInstance = adNetworkParams.bidding?.let {
            PrebidBannerAd2(
                it,
                adFlowManager?.adContext?.displayActivityClassNameList,
                PrebidRewardedTracker(adNetworkParams),
                adData,
                AdType.REWARDED_AD_VAST,
                eventBus
            )
        }

    }

    override fun load(adObject: Any?) {
        // The consumed check runs before the displayed event, as in the base's onAdDisplayed.
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventBus.publish(
            AdEvent2.ON_AD_DISPLAYED, adObject
        )
        // The dialog search runs only when Prebid's InterstitialVideo class is present and the
        // config has dialog settings.
        if (ClassAvailability.isAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            getConfigOwner().adDialogConfig?.let { dialogConfig ->
                adNetworkParams.getScope().launch {
                    ReflectionUtils.findObjectWithOwner<Any, InterstitialVideo>(
                        reflectionIdParams.dialog,
                        InterstitialVideo::class.java,
                        adObject,
                        dialogConfig.getVastMD()
                    )?.let {
                        eventBus.publish(
                            AdEvent2.ON_AD_PLAYER_DATA_READY, it.value
                        )
                        eventBus.publish(
                            AdEvent2.ON_AD_DIALOG_DISPLAYED, it.value
                        )
                        // The owner is stored, not the video itself, because extractEndCardDialog
                        // looks the dialog up from the owner.
                        endCardDialogRef = WeakReference(it.getOwner())
                        ownEndCardRef = endCardDialogRef
                    }
                }
            }

        }
    }

    /**
     * These fields are shared by all instances, because the flow manager reaches
     * extractEndCardDialog through a function reference that has no instance.
     */
    companion object {
        // Object the end card dialog is looked up from, kept until the dialog is extracted.
        private var endCardDialogRef: WeakReference<Any>? = null
        private var endCardMd: Int = 1

        /**
         * Returns null when Prebid's AdInterstitialDialog class is absent, and then the stored
         * reference is kept.
         */
        private fun extractEndCardDialog(): Dialog? {
            if (ClassAvailability.isAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
                return ReflectionUtils.extractObject(
                    objectType = AdObjectType.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                    returnType = AdInterstitialDialog::class.java,
                    key = endCardDialogRef?.get(),
                    methodsToInvoke = endCardMd
                ).apply {
                    // The reference is cleared after every attempt, found or not, so a second call
                    // searches with a null key.
                    endCardDialogRef?.clear()
                    endCardDialogRef = null
                }
            }
            return null
        }
    }

}
