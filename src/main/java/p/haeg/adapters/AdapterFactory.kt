/*
 * Passes the ad view through an InMobiAdapter and stores the resulting response back into the
 * params. It then returns an InMobiRewardedAdapter2 built on those updated params.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

class AdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd{
        val ad = InMobiAdapter(adNetworkParams)
        ad.cacheView(WeakReference(adNetworkParams.getAdView()))
        val adResponse = ad.createAd()
        adNetworkParams.setAdView(adResponse)
        adResponse?.getDataType()
        return InMobiRewardedAdapter2(adNetworkParams)
    }
}
