package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The GAM banner's controller for a non-JSON (HTML) ad (BannerAdapterFactory): AdMobBannerAdapter3's
 * GAM twin over the same Google banner wrapper and the GAM banner loader the factory set on the params.
 */
class HtmlBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams, AdFlowManager(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, adSdk = AdSdk.GAM,
            displayActivityClassNameList = emptyList(), presentationAdFormat = AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId, playerMuter = NoOpCallback()
        )
    ), false
) {
    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, LocalFileUrlEnricher())
    }

    @Suppress("UNCHECKED_CAST")
    override fun initAdInstance(adObject: Any?, adInfo: AdInfo2?) {
        adController = AdMobBannerAdapter2(adObject, adInfo, adNetworkParams.isLoaded, adNetworkParams.adObject as BaseAdAdapter3<Any>?)
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        ActivityUtils.findWebView(adController?.viewGroup)?.let { verifier.bindView(it) }
    }
}
