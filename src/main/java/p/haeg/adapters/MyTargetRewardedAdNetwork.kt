/*
 * Supplies the myTarget rewarded ad object for verification. Under MAX, AdMob or GAM mediation it
 * searches the mediator's ad view by reflection for a BaseAd, and under any other mediator it
 * returns the ad view itself. It builds a MyTargetRewardedAdapter and no view model.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

internal class MyTargetRewardedAdNetwork(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> getMyTargetAd()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdAdapter(): MyTargetRewardedAdapter = MyTargetRewardedAdapter(adNetworkParams)

    override fun createViewModel(): Nothing? {
        return null
    }

    fun getMyTargetAd(): Any? {
        if (ClassAvailability.isAvailable("com.my.target.common.BaseAd")) {
            // The cast requires the registered MYTARGET rewarded adapter to be a RewardedConfig5.
            // Its config md keys the search.
            val rewardedAdData = AdapterManager.defaultInstance()
                .getAdapter(AdSdk.MYTARGET, AdFormat.REWARDED) as RewardedConfig5
            return ReflectionUtils.findObject(
                AdObjectType.MYTARGET_REWARDED_OBJECT,
                BaseAd::class.java,
                adNetworkParams.adView,
                rewardedAdData.config.md
            )
        }
        return null
    }
}
