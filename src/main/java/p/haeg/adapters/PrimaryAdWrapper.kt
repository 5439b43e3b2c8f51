package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The Mintegral banner's controller for a loaded (native) ad (AdNetworkFactory3), as AdMobBannerAdapter
 * is for the AdMob native banner; its ad info is the Mintegral native one (MintegralNativeData).
 */
class PrimaryAdWrapper(adNetworkParams: AdNetworkParams) : BaseAdapter2(
    adNetworkParams, AdFlowManager(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, adSdk = AdSdk.MINTEGRAL,
            displayActivityClassNameList = emptyList(), presentationAdFormat = AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId, playerMuter = NoOpCallback()
        )
    ), true
) {
    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        if (adInfo != null) adInstance = MintegralNativeData(adObject, adInfo)
    }
}
