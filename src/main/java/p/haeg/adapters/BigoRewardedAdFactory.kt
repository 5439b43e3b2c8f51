/*
 * Supplies the ad object, the adapter and a null view model for Bigo rewarded ads. getAdObject
 * branches on the mediation SDK. Under MAX it reports bidding data before looking up the Bigo
 * RewardVideoAd. Under AdMob, GAM, AdMost or Gravite it only looks the ad up, and for any other
 * mediator it hands back the raw adView.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import sg.bigo.ads.api.RewardVideoAd

/**
 * Factory class for creating instances of [BigoRewardedAdapter] based on the provided [AdNetworkParams].
 * This factory is responsible for producing objects that implement the [VerifiedAd] interface.
 */
class BigoRewardedAdFactory(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediationSdk) {
            AdSdk.MAX -> createTrackedBigoRewardedAd()
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> createBigoRewardedAd()
            else -> adNetworkParams.adView
        }
    }

    override fun createAdAdapter(): BigoRewardedAdapter {
        return BigoRewardedAdapter(adNetworkParams)
    }

    /**
     * No view model is built for this format.
     */
    override fun createViewModel(): Nothing? {
        return null
    }

    private fun createBigoRewardedAd(): Any? {
        // The class check keeps the lookup from running when the Bigo SDK is absent. The BIGO_ADS
        // rewarded config supplies the md value that ReflectionUtils uses to find the ad inside
        // adView.
        return if (ClassUtils.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            (AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.REWARDED) as RewardedAdConfig4)
                .let {
                    ReflectionUtils.findObject(
                        AdObjectType.BIGO_REWARDED_OBJECT,
                        RewardVideoAd::class.java,
                        adNetworkParams.adView,
                        it.obj.md
                    )
                }
        } else {
            SdkLogger.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            null
        }
    }

    private fun createTrackedBigoRewardedAd(): Any? {
        // Bidding data is reported before the lookup, even when the class check below fails.
        BiddingDataReporter.reportBiddingData(adNetworkParams)
        return if (ClassUtils.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            (AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.REWARDED) as RewardedAdConfig4)
                .let {
                    ReflectionUtils.findObject(
                        AdObjectType.BIGO_REWARDED_OBJECT,
                        RewardVideoAd::class.java,
                        adNetworkParams.adView,
                        it.obj.md
                    )
                }
        } else {
            SdkLogger.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            null
        }
    }
}
