/*
 * Connects a Prebid rewarded ad to the shared ad-flow handling and tracks its VAST end-card
 * dialog. On construction it loads the Prebid rewarded config into a companion field, then passes
 * the ad view to handleAdData. When the ad is displayed, a coroutine finds the InterstitialVideo
 * and its owner by reflection, publishes player and dialog events, and stores the owner in a
 * companion weak reference. extractEndCardDialog, handed to the flow manager as
 * getForegroundClosableObject, turns that owner into an AdInterstitialDialog and consumes the
 * reference.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

/**
 * Arguments to the super constructor may use only the constructor parameter and companion members,
 * so the end-card extractor lives in the companion.
 */
class PrebidRewardedAdapter2(adNetworkParams: AdNetworkParams) : BaseAdapter2(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.scope,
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
                AdSdk.PREBID,
                AdFormat.REWARDED,
                AdDataType.VAST,
                adNetworkParams.scope,
                AdObjectType.PREBID_REWARDED_VAST_EXOPLAYER
            )),
            getForegroundClosableObject = ::extractEndCardDialog
        )
    ),
    false
) {

    /**
     * Every instance shares this state: one config and at most one stored end-card owner.
     */
    companion object {
        private var prebidRewardedConfig: RewardedWebViewConfig? = null
        private var endCardDialogRef: WeakReference<Any>? = null

        /**
         * Returns null when the Prebid dialog class is absent. The lookup key and vastMD may each
         * be null if nothing was stored or no config was loaded.
         */
        private fun extractEndCardDialog(): Dialog? {
            if (!ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) return null

            val dialogInfo = endCardDialogRef?.get()
            val vastLibrary = prebidRewardedConfig?.getAdDialogConfig()?.vastMD

            val adDialog: AdInterstitialDialog? = ReflectionUtils.extractObject(
                objectType = AdObjectType.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                returnType = AdInterstitialDialog::class.java,
                key = dialogInfo,
                methodsToInvoke = vastLibrary
            )
            // Each call consumes the shared reference, so a second call without a new display
            // passes a null key.
            endCardDialogRef?.clear()
            endCardDialogRef = null
            return adDialog
        }
    }


    init {
        loadPrebidConfig()

        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdDisplayed(adObject: Any?) {
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventBus.publish(
            AdEvent2.ON_AD_DISPLAYED,
            adObject
        )
        // The lookup below runs in a coroutine, so its events and the stored owner arrive after
        // this method returns.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            prebidRewardedConfig?.getAdDialogConfig()?.let { dialogConfig ->
                adNetworkParams.scope.launch {
                    val handler = ReflectionUtils.findObjectWithOwner<Any, InterstitialVideo>(
                        AdObjectType.PREBID_REWARDED_VAST_DIALOG,
                        InterstitialVideo::class.java,
                        adObject,
                        dialogConfig.vastMD
                    )

                    handler?.let {
                        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, it.value)
                        eventBus.publish(AdEvent2.ON_AD_DIALOG_DISPLAYED, it.value)
                        // Both fields hold the same WeakReference object, which lets release tell
                        // by identity whether the shared one is still this ad's.
                        endCardDialogRef = WeakReference(it.getOwner())
                        ownEndCardRef = endCardDialogRef

                    }

                }
            }
        }
    }


    private var ownEndCardRef: WeakReference<Any>? = null

    /**
     * Drops the shared end-card reference while it still belongs to this ad, so another instance
     * never extracts this ad's dialog.
     */
    override fun release() {
        super.release()

        // The === check compares the WeakReference objects, not the dialogs; if another instance
        // stored its own reference, the shared field is left alone.
        if (endCardDialogRef === ownEndCardRef) {
            endCardDialogRef?.clear()
            endCardDialogRef = null
        }
        ownEndCardRef = null
    }

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        val provider = PrebidObjectProvider(adObject)
        // Safe calls make excludedClasses null when there is no flow manager or context.
        val prebidBidHandler = adFlowManager

        adInstance = PrebidBannerAd2(
            bidding = provider,
            excludedClasses = prebidBidHandler?.adContext?.displayActivityClassNameList,
            dataExtractor = PrebidWinningBidHandler(adNetworkParams),
            mediatorAdData = adInfo,
            adContext = AdType.REWARDED_AD_VAST,
            eventBus = eventBus
        )
    }

    override fun onActivityDisplayed(activity: Activity?) {
        // Not implemented
    }

    fun onAdRefresh() {
        // The companion field is replaced, so every instance sees the refreshed config.
        loadPrebidConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(responseInfo: Any?) {
        super.onAdLoaded(responseInfo)

        // Skipped when no web view config was loaded; otherwise the WebView found in responseInfo
        // is bound through eventDispatcher2.
        prebidRewardedConfig?.getWebViewConfig()?.let { config ->
            ReflectionUtils.invokeWebView(
                AdObjectType.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                responseInfo,
                config.vastMD,
                eventDispatcher2::bindView
            )
        }
    }

    fun loadPrebidConfig() {
        // A safe cast: the config is null if the lookup returns null or a different config type.
        prebidRewardedConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.PREBID,
            AdFormat.REWARDED
        ) as? RewardedWebViewConfig
    }
}
