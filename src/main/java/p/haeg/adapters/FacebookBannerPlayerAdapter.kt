/*
 * Adapts a Facebook banner player ad. The constructor gives the base class a flow manager built
 * from the params, then passes the ad view and mediator data to handleAdData straight away. Ad
 * info that arrives later is wrapped in a FacebookBannerAd on the AdTaskExecutor, and parseAdData
 * reads that instance's type and holder data. A loaded ad is also published on the event bus as
 * player data.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class FacebookBannerPlayerAdapter : BaseAdapter2 {

    constructor(adNetworkParams: AdNetworkParams) : super(adNetworkParams, createPlayerConfig(adNetworkParams), true){
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(adObject: Any?, nativeAd: AdInfo2?) {
        if (adObject == null || nativeAd == null) return
        // The instance is built on the executor, so adInstance stays null until that task runs.
        // Until then, parseAdData returns null and sets no filter.
        AdTaskExecutor.getInstance().post {
            adInstance = FacebookBannerAd(
                adObject, nativeAd, adNetworkParams.adObject as BaseAdAdapter3<Any>
            )
        }
    }

    override fun parseAdData(data: Any): JSONObject? {
        adInstance?.adType?.let {
            adImpressionTracker?.setFilterData(it)
        }
        // Holder data that is not a JSONObject gives null rather than a cast error.
        return adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    /**
     * Both arguments are ignored; the data always comes from the params' ad object.
     */
    override fun extractAdObject(adView: Any?, name: String?): Any? {
        return adNetworkParams.adObject?.getData()
    }

    override fun toAdObject(adObject: Any?): Nothing? {
        return null
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Published after super.onAdLoaded, so the base handling runs before subscribers are told.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, adObject)
    }

    companion object {

        /**
         * Flow settings are fixed to Facebook banner with an empty activity name list. The
         * mediator, ad unit, scope and event bus come from the params.
         */
        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.FACEBOOK,
                    displayActivityClassNameList = listOf(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = createPlayerMetaData(adNetworkParams)
                )
            )
        }

        /**
         * The player muter tracks JSON ad data for the native banner player type, keyed by that
         * type's name, on the default and main dispatchers.
         */
        private fun createPlayerMetaData(adNetworkParams: AdNetworkParams): FacebookVideoTracker {
            return FacebookVideoTracker(
                PlayerParams(
                    adSdk = AdSdk.FACEBOOK,
                    adFormat = AdFormat.BANNER,
                    adDataType = AdDataType.JSON,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.FACEBOOK_NATIVE_BANNER_PLAYER,
                    defaultDispatcher = kotlinx.coroutines.Dispatchers.Default,
                    mainDispatcher = kotlinx.coroutines.Dispatchers.Main,
                    key = AdObjectType.FACEBOOK_NATIVE_BANNER_PLAYER.name,
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }

    }
}
