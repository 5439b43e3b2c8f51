package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The Facebook banner's controller for a non-JSON ad (NativeAdRouterFactory): HtmlBannerAdapter's
 * Facebook twin, over the Facebook banner ad info and the holder the factory set on the params.
 */
class FacebookBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams, AdFlowManager(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, adSdk = AdSdk.FACEBOOK,
            displayActivityClassNameList = emptyList(), presentationAdFormat = AdFormat.BANNER,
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
        adController = FacebookBannerAd(adObject, adInfo, adNetworkParams.adObject as BaseAdAdapter3<Any>?)
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        ActivityUtils.findWebView(adController?.viewGroup)?.let { verifier.bindView(it) }
    }
}
