/*
 * Tracks a PubMatic OpenWrap rewarded ad. The companion-built flow manager watches for
 * POBFullScreenActivity and mutes VAST playback through a PubmaticVideoPlayerAdapter. applyAdInfo
 * wraps the native ad in an OpenWrapDfpAdAdapter, and load reports the ad as displayed. When an
 * activity is shown, it is published to the event bus as player data.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

public class PubMaticRewardedAdapter public constructor(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(adNetworkParams, FACTORY.buildWrapper(adNetworkParams), false) {

    init {
        // Ad data is handled before the impression tracker gets the request info. A null adObject
        // passes null to setRequestData.
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun applyAdInfo(nativeAd: Any?, adInfo: AdInfo2?) {
        // No adapter is created without both a native ad and ad info. The same holds when
        // adNetworkParams.adObject is not an BaseAdAdapter3.
        if (nativeAd == null || adInfo == null) return
        // Generic arguments are erased at runtime, so this cast checks only for BaseAdAdapter3,
        // whatever its type argument. A failed check leaves any earlier adInstance untouched.
        val rootAdAdapter = adNetworkParams.adObject as? BaseAdAdapter3<Any> ?: return
        // adUnitIds receives the flow manager's activity name list, or null when adFlowManager or
        // its adContext is null.
        adInstance = OpenWrapDfpAdAdapter(
            adObject = nativeAd,
            adUnitIds = adFlowManager?.adContext?.displayActivityClassNameList,
            adFormat = AdFormat.REWARDED,
            mediatorExtraData = adInfo,
            extractor = rootAdAdapter,
            eventBus = eventBus
        )
    }

    override fun load(data: Any?) {
        onAdDisplayed(data)
    }

    override fun onActivityDisplayed(adActivity: Activity?) {
        super.onActivityDisplayed(adActivity)
        // After the base handling, the shown activity is published as player data.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, adActivity)
    }

    companion object FACTORY {

        fun buildWrapper(adNetworkParams: AdNetworkParams): AdFlowManager {
            val detail = FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                adSdk = AdSdk.OPEN_WRAP_DFP,
                displayActivityClassNameList = listOf(
                    "com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"
                ),
                presentationAdFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = buildPlayerConfig(adNetworkParams)
            )
            return AdFlowManager(detail)
        }

        private fun buildPlayerConfig(adNetworkParams: AdNetworkParams): PubmaticVideoPlayerAdapter {
            return PubmaticVideoPlayerAdapter(
                params = PlayerParams(
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.UNCACHEABLE,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    null,
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }
    }
}
