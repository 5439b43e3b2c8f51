/*
 * Holds a banner ad. For MAX, AdMob and GAM mediation the ad object is resolved from the view as a
 * VUNGLE_BANNER_OBJECT, and for any other SDK the view itself is used. The verified adapter comes
 * from BannerAdNetworkFactory, and no view model is created.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BannerAdapter3(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? = when (adNetworkParams.mediatorExtraData.adSdk) {
        AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> AdObjectResolver2.resolve(
            adView = adNetworkParams.adView, format = AdFormat.BANNER,
            type = AdObjectType.VUNGLE_BANNER_OBJECT
        )
        else -> adNetworkParams.adView
    }

    override fun createAdAdapter(): VerifiedAd = BannerAdNetworkFactory().createAdapter(adNetworkParams)

    override fun createViewModel() = null
}
