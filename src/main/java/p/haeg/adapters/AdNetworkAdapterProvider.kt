package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * The Facebook rewarded ad's controller (FacebookRewardedAdNetwork): the rewarded twin of the
 * Facebook interstitial's FacebookInterstitialWrapper, over the same Facebook full-screen handler.
 */
class AdNetworkAdapterProvider(adNetworkParams: AdNetworkParams) : BaseAdapter2(
    adNetworkParams, AdFlowManager(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus, adNetworkParams.scope, adSdk = AdSdk.FACEBOOK,
            displayActivityClassNameList = listOf("com.facebook.ads.AudienceNetworkActivity"),
            presentationAdFormat = AdFormat.REWARDED,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId, playerMuter = NoOpCallback()
        )
    ), false
) {
    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun extractAdObject(adObject: Any?, placement: String?): Any? = adObject

    override fun applyAdInfo(adObject: Any?, adInfo: AdInfo2?) {
        adInstance = FacebookInterstitialAdapter(adObject, adExtraList, adInfo, eventBus)
    }

    override fun parseAdData(adObject: Any): JSONObject? = adInstance?.getAdHolder()?.getData() as? JSONObject

    override fun toAdObject(adObject: Any?): Any? = adNetworkParams.mediatorExtraData.adObject
}
