/*
 * Adapts OpenWrap rewarded ads served through DFP, passing the PubMatic full-screen activity class
 * name to the feature parameters. The companion builds the flow manager before the base
 * constructor runs. init then passes the ad view and mediator data to initAd and the request info
 * to the analyzer.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class OpenWrapRewardedAdapter2(
    adNetworkParams: AdNetworkParams
) : BaseAdController(
    adNetworkParams,
    createRewardedConfig(adNetworkParams),
    false
) {

    companion object {
        fun createRewardedConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.getEventBus(),
                    adNetworkParams.getScope(),
                    AdSdk.OPEN_WRAP_DFP,
                    listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.getMediatorExtraData().getMediatorSdk(),
                    adNetworkParams.getMediatorExtraData().getAdUnitId()
                )
            )
        }
    }

    init {
        initAd(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null, null)
        analyzer.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun initAdInstance(adObject: Any?, mediatorExtraData: AdInfo2?) {
        // No adapter is created unless both arguments are non-null and adObject is a
        // BaseAdAdapter3; otherwise adController keeps its value.
        if (adObject != null && mediatorExtraData != null) {
            (adNetworkParams.adObject as? BaseAdAdapter3<Any>)?.let { adapter ->
                adController = OpenWrapDfpAdAdapter(
                    adObject,
                    adFlowManager?.adContext?.displayActivityClassNameList,
                    AdFormat.REWARDED,
                    mediatorExtraData,
                    adapter,
                    eventBus
                )
            }
        }
    }

    override fun onAdLoaded(ad: Any?) {
        // Only delegates to the base class.
        super.onAdLoaded(ad)
    }
}
