/*
 * Tracks a Bigo Ads interstitial. Its flow manager watches two Bigo activity class names and uses
 * a MediaPlayerTracker over VAST data. After load, applyAdInfo wraps the ad in a BigoAdLoader that
 * carries the display activity list, and load routes straight to the displayed path. Each
 * displayed activity is then published as ON_AD_PLAYER_DATA_READY. Verification is reported as
 * DO_NOT_WAIT.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class InterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdapter2(adNetworkParams, createConfig(adNetworkParams), false) {

    companion object {
        private fun createConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus, adNetworkParams.scope,
                    AdSdk.BIGO_ADS, getActivityClassNames(), AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.placementId, createPlayerParams(adNetworkParams)
                )
            )
        }

        private fun getActivityClassNames(): List<String> {
            val activityClassNames = listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity",
            )
            return activityClassNames
        }

        private fun createPlayerParams(adNetworkParams: AdNetworkParams): AdListener4 {
            // The enum constant serves both as the object type and, through its name, as the
            // player key, so the two stay matched.
            val bigoInterstitialMedia = AdObjectType.BIGO_INTERSTITIAL_MEDIA
            return MediaPlayerTracker(
                PlayerParams(
                    AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL, AdDataType.VAST,
                    adNetworkParams.scope, bigoInterstitialMedia, kotlinx.coroutines.Dispatchers.Default, kotlinx.coroutines.Dispatchers.Main,
                    key = bigoInterstitialMedia.name,
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }
    }


    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(loadedAd: Any?, extraData: AdInfo2?) {
        // Both the loaded ad and its extra info are required; without either, adInstance is left
        // as it was.
        loadedAd ?: return
        extraData ?: return
        // The ad object is taken from networkParams. No BigoAdLoader is built unless it is a
        // BaseAdAdapter3.
        val adObject = networkParams.adObject as? BaseAdAdapter3<Any> ?: return
        adInstance = BigoAdLoader(
            loadedAd, adFlowManager?.adContext?.displayActivityClassNameList, AdFormat.INTERSTITIAL,
            extraData, adObject, eventBus
        )
    }

    override fun load(loadedAd: Any?) {
        // Loading reuses the display path, so a load counts as the ad being displayed.
        onAdDisplayed(loadedAd)
    }

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        // Published after the base handling, with the displayed activity as the payload.
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }
}
