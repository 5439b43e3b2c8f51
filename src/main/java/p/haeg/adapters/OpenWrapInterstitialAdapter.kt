/*
 * Interstitial adapter that builds its flow manager and VAST player adapter in companion
 * functions, because they are needed in the super constructor call. It feeds the ad view and
 * mediator data in at construction. It creates an OpenWrapDfpAdAdapter once ad info arrives, and
 * publishes ON_AD_PLAYER_DATA_READY whenever its display activity is shown.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class OpenWrapInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdapter2(
    adNetworkParams, buildAdContainer(adNetworkParams), false
) {

    init {
        // Runs during construction, after the base class has received the flow manager, with no
        // third argument.
        handleAdData(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null
        )

        // The impression tracker gets null request data when the params have no ad object.
        adImpressionTracker.setRequestData(
            adNetworkParams.adObject?.getAdInfo()
        )
    }

    override fun applyAdInfo(adView: Any?, adInfo: AdInfo2?) {
        // No instance is created unless the view, the ad info and a BaseAdAdapter3 parent object
        // are all present.
        if (adView == null || adInfo == null) return
        // Without a BaseAdAdapter3 ad object, adInstance stays unchanged.
        val parent = adNetworkParams.adObject as? BaseAdAdapter3<Any> ?: return
        adInstance = OpenWrapDfpAdAdapter(
            adObject = adView,
            adUnitIds = adFlowManager?.adContext?.displayActivityClassNameList,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = adInfo,
            extractor = parent,
            eventBus = eventBus
        )
    }

    override fun load(adView: Any?) {
        // Loading here does no fetching: the view is passed straight to onAdDisplayed.
        onAdDisplayed(adView)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Published after the base handling, so listeners see the event once the super call has
        // finished.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    companion object {

        fun buildAdContainer(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    displayActivityClassNameList = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    presentationAdFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = buildPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The player adapter is built for VAST data with an UNCACHEABLE object type and ad-owned
         * player config, so lookups use that type unless a tracker supplies its own.
         */
        fun buildPlayerParams(adNetworkParams: AdNetworkParams): PubmaticVideoPlayerAdapter {
            return PubmaticVideoPlayerAdapter(
                PlayerParams(
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.UNCACHEABLE,
                    defaultDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    null,
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }
    }
}
