package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The InMobi interstitial's controller (AdNetworkFactory), the twin of the InMobi rewarded one that
 * AdapterFactory builds (InMobiRewardedAdapter2): the same InMobi full-screen wrapper over the response
 * the factory set on the params. No InMobi interstitial WebView id stands, so no WebView lookup.
 */
class VerifiedAdWrapper(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams, AdFlowManager(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, adSdk = AdSdk.INMOBI,
            displayActivityClassNameList = listOf("com.inmobi.ads.rendering.InMobiAdActivity"),
            presentationAdFormat = AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId, playerMuter = NoOpCallback()
        )
    ), false
) {
    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        adController = InMobiRewardedAdapter(adObject, adExtraList, adInfo, eventBus, adNetworkParams.adObject as BaseAdAdapter3<Any>?)
    }
}
