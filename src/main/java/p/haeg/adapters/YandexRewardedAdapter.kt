/*
 * Supplies BaseAdHolder with the parts for a Yandex rewarded ad: the params, no view model, an
 * adapter from RewardedAdFactory, and the ad object. For the mediators ADMOB, GAM, MAX, ADMOST and
 * GRAVITE, the Yandex RewardedAd is searched for inside the ad view by reflection. For any other
 * mediator, the ad view is used as is.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

internal class YandexRewardedAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun createAdAdapter(): VerifiedAd {
        return RewardedAdFactory().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> loadRewardedAd()
            else -> adNetworkParams.adView
        }
    }

    private fun loadRewardedAd(): Any? {
        // Without the Yandex RewardedAd class at runtime the result is null, not the ad view.
        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) return null
        val rewardedAdapter = AdapterManager.defaultInstance().getAdapter(AdSdk.YANDEX, AdFormat.REWARDED) as RewardedConfigAdapter
        // A failed reflection lookup falls back to the ad view itself.
        return ReflectionUtils.findAdObject(
            type = AdObjectType.YANDEX_REWARDED_OBJECT,
            clazz = RewardedAd::class.java,
            source = adNetworkParams.adView,
            requestCode = rewardedAdapter.obj.md
        )
            ?: adNetworkParams.adView
    }
}
