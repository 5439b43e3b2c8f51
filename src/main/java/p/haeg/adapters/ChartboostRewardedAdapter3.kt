/*
 * Supplies a rewarded-ad holder whose ad object depends on the mediator. Under ADMOB, GAM, ADMOST
 * or GRAVITE, the ad is loaded through ChartboostAdHelper with the md detail from the Chartboost
 * rewarded config. Under MAX, a bid response is looked up first. Any other mediator gets the ad
 * view itself.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class ChartboostRewardedAdapter3(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun createAdAdapter(): VerifiedAd {
        return RewardedCreator().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> ChartboostAdHelper.loadAd(
                adNetworkParams.adView, getChartboostConfig()?.getDetails()?.getMd()
            )

            AdSdk.MAX -> getMaxAdData()
            else -> adNetworkParams.adView
        }
    }

    fun getMaxAdData(): Any? {
        val chartboostRequest =
            MaxAdHelper.getBidResponse(adNetworkParams.adView)
        // The ready flag and the bound object are set together, so a missing bid response leaves
        // the params not ready with no bound object. The ad is loaded either way.
        if (chartboostRequest != null) {
            adNetworkParams.isReady = true
            adNetworkParams.setBoundObject(chartboostRequest)
        } else {
            adNetworkParams.isReady = false
            adNetworkParams.setBoundObject(null)
        }
        return ChartboostAdHelper.loadAd(
            adNetworkParams.adView, getChartboostConfig()?.getDetails()?.getMd()
        )
    }

    /**
     * Gives null when the registered adapter is missing or is not a RewardedConfig, and the
     * loaders then receive a null md.
     */
    fun getChartboostConfig(): RewardedConfig? =
        AdapterManager.defaultInstance().getAdapter(
            AdSdk.CHARTBOOST, AdFormat.REWARDED
        ) as? RewardedConfig

}
