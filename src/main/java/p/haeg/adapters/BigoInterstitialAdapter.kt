/*
 * Adapts a BIGO interstitial to the shared adapter base. The companion builds an AdFlowManager
 * whose features list BIGO's two ad activities and carry a JSON media-player tracker, and init
 * passes the ad view to handleAdData right away. When ad info arrives, applyAdInfo wraps the ad in
 * a BigoAdLoader. The ad payload is read from the adObject holder stored in the params, and a
 * displayed activity is republished as player-data-ready.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class BigoInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, Factory.buildParams(adNetworkParams), false) {

    companion object Factory {
        /**
         * Class names of BIGO's ad activities, handed to FeaturesParams as this network's activity
         * list.
         */
        private fun getActivityClasses() = listOf(
            "sg.bigo.ads.api.AdActivity",
            "sg.bigo.ads.api.CompanionAdActivity"
        )

        private fun buildParams(
            adNetworkParams: AdNetworkParams,
        ) =
            AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BIGO_ADS,
                    getActivityClasses(),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    buildMediaParams(adNetworkParams)
                )
            )

        /**
         * The tracker is set to parse JSON and is keyed by the BIGO_INTERSTITIAL_MEDIA name, with
         * the Default and Main dispatchers.
         */
        private fun buildMediaParams(
            adNetworkParams: AdNetworkParams,
        ) =
            MediaPlayerTracker(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.INTERSTITIAL,
                    AdDataType.JSON,
                    adNetworkParams.scope, AdObjectType.BIGO_INTERSTITIAL_MEDIA,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    AdObjectType.BIGO_INTERSTITIAL_MEDIA.name,
                    configOwner = PlayerConfigOwner.AD
                )
            )
    }

    init {
        // The third argument is null, so nothing beyond the view and the mediator data is passed
        // at construction.
        handleAdData(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    override fun applyAdInfo(o: Any?, adInfo: AdInfo2?) {
        // Both the ad and its info are required; otherwise no BigoAdLoader is made.
        if (o == null || adInfo == null) return
        val ad = adNetworkParams.adObject
        if (ad == null) return

        // Only a BaseAdAdapter3 holder can back a BigoAdLoader; any other holder leaves adInstance
        // unchanged.
        val baseAdapter = ad as? BaseAdAdapter3<Any> ?: return

        // Null when there is no flow manager or context; the loader then receives a null list.
        val displayActivityClassNameList = adFlowManager?.adContext?.displayActivityClassNameList

        adInstance = BigoAdLoader(
            ad = o,
            displayActivityClassNameList,
            AdFormat.INTERSTITIAL,
            adInfo,
            baseAdapter,
            eventBus
        )
    }

    /**
     * Always returns null; the ad payload is read through extractAdObject and parseAdData.
     */
    override fun toAdObject(Unit: Any?): Any? {
        return null
    }

    override fun extractAdObject(Unit: Any?, dataType: String?): Any? {
        return adNetworkParams.adObject?.getData()
    }

    /**
     * Loading is treated as display: the given object goes straight to onAdDisplayed.
     */
    override fun load(adObject: Any?) {
        onAdDisplayed(adObject)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Published after the base handling, so listeners receive the activity once the base has
        // processed it.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * Ignores data and returns the holder's payload only when it is already a JSONObject; any
     * other payload gives null.
     */
    override fun parseAdData(data: Any): JSONObject? {
        val rawData = adNetworkParams.adObject?.getData()
        return if(rawData is JSONObject) rawData else null
    }
}
