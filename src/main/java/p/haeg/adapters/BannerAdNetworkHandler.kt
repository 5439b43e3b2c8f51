package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * [BaseAdHolder] for banner ads; under [AdSdk.ADMOB], [AdSdk.GAM] and [AdSdk.MAX] mediation
 * the ad object is resolved from the mediator's ad view.
 */
internal class BannerAdNetworkHandler(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): AdapterPair? = null

    override fun createAdAdapter(): VerifiedAd {
        return BidMachineBannerAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // Under these mediators the banner object is resolved from the mediator's ad view.
            // Other mediators pass the ad object directly.
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                BidMachineAdResolver.resolveBidMachineAd(
                    AdFormat.BANNER, adNetworkParams.adView
                )
            }

            else -> adNetworkParams.adView
        }
    }
}
