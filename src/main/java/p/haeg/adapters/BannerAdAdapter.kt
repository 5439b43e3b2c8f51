/*
 * Adapts an OPEN_WRAP_DFP banner to the shared adapter base, building a banner-configured flow
 * manager before the base constructor runs. The init block applies the ad data, hands request info
 * to the impression tracker and creates a PubMaticVideoAdapter controller. applyAdInfo wraps the
 * ad in an OpenWrapDfpAdAdapter, and onAdLoaded also publishes the player-data-ready event.
 * destroy releases the base before pausing and dropping the controller.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * createAdWrapper lives in the companion because it is called in the superclass argument list,
 * before this instance exists.
 */
class BannerAdAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, createAdWrapper(adNetworkParams), true) {

    private var pubmaticBannerInterstitialController: PubMaticVideoAdapter? = null

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
        pubmaticBannerInterstitialController = PubMaticVideoAdapter(
            eventBus, PlayerParams(AdSdk.OPEN_WRAP_DFP, AdFormat.BANNER, AdDataType.VAST, adNetworkParams.scope,
                AdObjectType.UNCACHEABLE))
    }

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        // Nothing is built unless both arguments are non-null and adNetworkParams.adObject is a
        // BaseAdAdapter3; otherwise adInstance keeps its previous value.
        if (adObject == null || adInfo == null) return
        (adNetworkParams.adObject as? BaseAdAdapter3<Any>)?.let {
            adInstance =
                OpenWrapDfpAdAdapter(
                    adObject,
                    adFlowManager?.adContext?.displayActivityClassNameList,
                    AdFormat.BANNER,
                    adInfo,
                    it,
                    eventBus
                )
        }
    }

    override fun destroy() {
        super.destroy()
        pubmaticBannerInterstitialController?.pause()
        pubmaticBannerInterstitialController = null
    }

    override fun getVerificationStatus(): VerificationStatus {
        // Always DO_NOT_WAIT for banners, whatever the ad state.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adView: Any?) {
        super.onAdLoaded(adView)
        adNetworkParams.eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, adView)
    }

    companion object {
        fun createAdWrapper(adNetworkParams: AdNetworkParams) =
            AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.OPEN_WRAP_DFP,
                    listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    createPlayerConfig(adNetworkParams)))

        /**
         * This player config goes into the flow manager, with Default and Main dispatchers and
         * owner AD. It is a separate instance from the controller created in init.
         */
        fun createPlayerConfig(adNetworkParams: AdNetworkParams) = PubmaticVideoPlayerAdapter(PlayerParams(AdSdk.OPEN_WRAP_DFP, AdFormat.BANNER, AdDataType.VAST, adNetworkParams.scope, AdObjectType.UNCACHEABLE,
            kotlinx.coroutines.Dispatchers.Default, kotlinx.coroutines.Dispatchers.Main, null, PlayerConfigOwner.AD))
    }

}
