/*
 * Verifies Moloco rewarded ads by extracting the MRAID WebView through webViewExtractor.
 * Construction builds an AdFlowManager with Moloco's renderer activity names and an ExoPlayer mute
 * tracker, loads the MOLOCO REWARDED config and calls initAd. initAdInstance creates a
 * MolocoAdapter as adController when the ad object and extra data exist. On load, extraction runs
 * as "onAdLoaded". A null view or no WebView sets WAIT_FOR_DIAGNOSING and reports
 * AD_VALIDATED_ON_DISPLAY. In that state a displayed activity triggers extraction again as
 * "onAdDisplayed", and every non-null activity is published as ON_AD_PLAYER_DATA_READY.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class RewardedMolocoAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    createPlayerHolder(adNetworkParams),
    false
) {
    private lateinit var config: RewardedAdData3
    /**
     * Starts at DO_NOT_WAIT. Only notifyWaitingForDiagnosis changes it, and nothing here resets
     * it.
     */
    private var verificationStatus = VerificationStatus.DO_NOT_WAIT

    init {
        // This must run before any sendEvent call, because sendEvent reads config.
        loadConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)

    }

    /**
     * Throws if the MOLOCO REWARDED adapter is not a RewardedAdData3.
     */
    private fun loadConfig() {
        config = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.MOLOCO, AdFormat.REWARDED)
                as RewardedAdData3

    }

    override fun initAdInstance(
        adObject: Any?,
        mediatorExtraData: AdInfo2?
    ) {
        // Without both values, adController stays unset. The cast uses adNetworkParams.adObject,
        // not the adObject argument, so a non-BaseAdAdapter3 there also skips creation.
        if (adObject != null && mediatorExtraData != null) {
            val data = adNetworkParams.adObject as? BaseAdAdapter3<Any>
            data?.let {
                val printActivityCanonicalName =
                    adFlowManager?.adContext?.displayActivityClassNameList
                val adFormat = AdFormat.REWARDED
                val eventBus = eventBus
                adController = MolocoAdapter(
                    adObject,
                    printActivityCanonicalName,
                    adFormat,
                    mediatorExtraData,
                    it,
                    eventBus
                )
            }
        }
    }


    /**
     * The existing adController is reset rather than replaced.
     */
    override fun clearListener() {
        adController.reset()
    }

    override fun getVerificationStatus() = verificationStatus
    override fun onActivityDisplayed(v: Activity?) {
        super.onActivityDisplayed(v)
        v?.let { view ->
            if (verificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                sendEvent(view)
            }

            eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, view)
        }
    }

    override fun onAdLoaded(view: Any?) {
        super.onAdLoaded(view)
        view?.let {
            // The callback receives null when extraction finds no WebView, which starts waiting
            // for diagnosis.
            sendEvent(it, "onAdLoaded") { _view ->
                if (_view == null) {
                    notifyWaitingForDiagnosis()
                }
            }
        } ?: run {
            notifyWaitingForDiagnosis()
        }
    }


    /**
     * The md value from the Moloco config falls back to 6 when the config gives none.
     */
    private fun sendEvent(view: Any, functionName: String = "onAdDisplayed", callback: ((WebView?) -> Unit)? = null) {
        webViewExtractor.startExtraction(
            AdEvent(
                adNetworkParams.scope,
                AdObjectType.MOLOCO_REWARDED_MRAID_WEBVIEW,
                view,
                config.getDetails().md ?: 6,
                verifier,
                RewardedMolocoAdapter::class.java,
                functionName,
                callback
            )
        )
    }

    private fun notifyWaitingForDiagnosis() {
        verificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
        // With no callbacks, the status still changes but nothing is reported.
        val callbacks = adNetworkParams.callbacks
        callbacks?.let {
            it.onAdNotVerified(
                adNetworkParams.mediatorExtraData.adObject,
                AdFormat.REWARDED,
                AdSdk.MOLOCO,
                adNetworkParams.mediatorExtraData.adUnitId,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                adNetworkParams.listener
            )
        }

    }

    companion object {

        /**
         * Passes the three Moloco renderer activity class names (VAST, MRAID, static) and the mute
         * tracker into the flow manager.
         */
        fun createPlayerHolder(adNetworkParams: AdNetworkParams): AdFlowManager {
            val featuresParams = FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.MOLOCO,
                listOf(
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity"
                ),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createPlayerParams(adNetworkParams),
            )

            return AdFlowManager(featuresParams)
        }


        /**
         * The preference key is built from the enum name, giving
         * "MOLOCO_REWARDED_EXOPLAYERMraid_Pref_Key". Background work uses Dispatchers.IO and
         * main-thread work uses Dispatchers.Main.
         */
        private fun createPlayerParams(adNetworkParams: AdNetworkParams): ExoPlayerMuteTracker {
            return ExoPlayerMuteTracker(
                PlayerParams(
                    adSdk = AdSdk.MOLOCO,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.MRAID,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.MOLOCO_REWARDED_EXOPLAYER,
                    defaultDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main,
                    key = "${AdObjectType.MOLOCO_REWARDED_EXOPLAYER.name}Mraid_Pref_Key",
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }

    }

}
