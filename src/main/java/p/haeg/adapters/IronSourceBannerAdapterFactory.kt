/*
 * Creates the ironSource banner ad from the state left by InterstitialAdResolver2.postAdCallback.
 * When the params are ready, an AdMarkupParser2 reads the bound bid object. Otherwise an
 * IronSourceBannerInfo reads the ad view with the IRONSOURCE banner adapter config. The chosen
 * data is stored as adNetworkParams.adObject before IronSourceBannerAd is built.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class IronSourceBannerAdapterFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val responseObject: Any?
        val adapter =
            AdapterManager.defaultInstance()
                .getAdapter(AdSdk.IRONSOURCE, AdFormat.BANNER)
                    as IronSourceBannerAdapter2

        val data: BaseAdAdapter3<Any>
        if (adNetworkParams.isReady) {
            data =
                AdMarkupParser2(com.mibefen.sdk.engine.adformat.AdFormat.BANNER)
            responseObject = adNetworkParams.boundObject
        } else {
            data =
                IronSourceBannerInfo(
                    adapter,
                    adNetworkParams.mediatorExtraData.adSdk,
                    com.mibefen.sdk.engine.adformat.AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.adUnitId
                )
            responseObject =
                adNetworkParams.adView
        }
        data.setAdRef(WeakReference(responseObject))
        adNetworkParams.adObject = data
        // The returned type is discarded.
        data.getDataType()
        return IronSourceBannerAd(adNetworkParams)
    }
}
