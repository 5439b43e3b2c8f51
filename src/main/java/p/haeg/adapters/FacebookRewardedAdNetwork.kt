/*
 * Supplies the ad object for a Facebook rewarded ad. Under ADMOST, GRAVITE and MESON mediation it
 * searches adView by reflection for a RewardedVideoAd; under any other mediator it returns adView
 * itself.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.facebook.ads.RewardedVideoAd

class FacebookRewardedAdNetwork(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdAdapter(): AdNetworkAdapterProvider {
        return AdNetworkAdapterProvider(adNetworkParams)
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOST,
            AdSdk.GRAVITE,
            AdSdk.MESON -> {
                createFacebookRewardedAd()
            }

            else -> {
                adNetworkParams.adView
            }
        }
    }

    fun createFacebookRewardedAd(): Any? {
        // Checking availability by name first keeps RewardedVideoAd::class.java from being loaded
        // when the Facebook SDK is absent, which would throw NoClassDefFoundError; the result is
        // null in that case.
        if (ClassAvailability.isAvailable("com.facebook.ads.RewardedVideoAd")) {
            return ReflectionUtils.findInstanceOf(
                RewardedVideoAd::class.java,
                adNetworkParams.adView,
                3
            )
        }
        return null
    }
}
