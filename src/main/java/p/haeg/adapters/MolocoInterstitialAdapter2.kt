/*
 * Connects a Moloco interstitial to the shared ad-controller pipeline and tries to find the ad's
 * MRAID web view. Construction loads the interstitial config and then calls initAd. onAdLoaded
 * starts a web-view extraction. If that extraction finds nothing, verificationStatus becomes
 * WAIT_FOR_DIAGNOSING, and onActivityDisplayed runs the extraction again once an activity is
 * shown. The companion builds the flow manager and the ExoPlayer mute tracker, because both are
 * arguments to the superclass constructor.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class MolocoInterstitialAdapter2 (adNetworkParams: AdNetworkParams) :
    BaseAdController(adNetworkParams, buildAdParams(adNetworkParams), false)  {

    private lateinit var config: InterstitialConfig2
    /**
     * Starts at DO_NOT_WAIT. Only the onAdLoaded callback changes it, and nothing in this class
     * sets it back.
     */
    private var verificationStatus = VerificationStatus.DO_NOT_WAIT
    /**
     * Order matters: config is lateinit and dispatchEvent reads it, so it must be loaded before
     * anything can dispatch, or UninitializedPropertyAccessException is thrown.
     */
    init {
        loadConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        if (adObject == null || adInfo == null) return
        runCatchingSafe {
            // Because of type erasure, only the BaseAdAdapter3 type is actually checked. Any other
            // adObject ends the block without creating a controller.
            @Suppress("UNCHECKED_CAST")
            val baseAdHandler = (adNetworkParams.adObject as? BaseAdAdapter3<Any>) ?: return@runCatchingSafe
            adController = MolocoAdapter(
                adObject,
                adFlowManager?.adContext?.displayActivityClassNameList,
                adFormat = AdFormat.INTERSTITIAL,
                adInfo,
                baseAdHandler,
                eventBus
            )
        }
    }


    fun dispatchEvent(
        adInterface: Any?,
        eventName: String = "onAdDisplayed",
        callback: ((WebView?) -> Unit)? = null)
    {
        // md falls back to 12 when the config gives none. The callback receives the WebView that
        // was found, or null.
        webViewExtractor.startExtraction(
            AdEvent(
                adNetworkParams.scope,
                AdObjectType.MOLOCO_INTERSTITIAL_MRAID_WEBVIEW,
                adInterface,
                config.getDetails().md ?: 12,
                verifier,
                MolocoInterstitialAdapter2::class.java,
                eventName,
                callback
            )
        )
    }


    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        activity?.let {
            // Retries only when the load-time attempt found no web view. The empty callback
            // ignores the second result.
            if (verificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                dispatchEvent(it) {}
            }
            // Published for every non-null activity, whether or not a retry ran.
            eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, it)
        }
    }

    override fun clearListener() {
        adController.reset()
    }

    companion object {
        /**
         * Kept in the companion because it is evaluated as a superclass-constructor argument,
         * before any instance field exists. The three listed names are Moloco's VAST, MRAID and
         * static renderer activities.
         */
        fun buildAdParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.MOLOCO,
                    listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity"
                    ),
                    presentationAdFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = buildPlayerParams(adNetworkParams)
                )
            )
        }

        fun buildPlayerParams(adNetworkParams: AdNetworkParams): ExoPlayerMuteTracker {
            // With this type the preference key becomes
            // "MOLOCO_INTERSTITIAL_EXOPLAYERmr_ad_Pref_Key".
            val adObjectType = AdObjectType.MOLOCO_INTERSTITIAL_EXOPLAYER
            return ExoPlayerMuteTracker(
                PlayerParams(
                    adSdk = AdSdk.MOLOCO,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.MRAID,
                    scope = adNetworkParams.scope,
                    adObjectType = adObjectType,
                    defaultDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main,
                    key = "${adObjectType.name}mr_ad_Pref_Key",
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // A null adObject skips extraction, so the status stays DO_NOT_WAIT.
        adObject?.let { adInterface ->
            dispatchEvent(adInterface, "onAdLoaded") { result ->
                // No web view found on load: retry when the ad activity is displayed
                if (result == null) {
                    verificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
                }
            }
        }
    }

    override fun getVerificationStatus(): VerificationStatus {
        return verificationStatus
    }

    fun loadConfig() {
        config = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as InterstitialConfig2
    }
}
