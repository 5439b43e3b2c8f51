/*
 * Builds an InMobiAdapter from the params, caches their current ad view weakly, writes the created
 * ad back into the params, and returns a wrapper around those same params.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

class AdNetworkFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {

        val ad = InMobiAdapter(adNetworkParams)
        ad.cacheView(WeakReference(adNetworkParams.getAdView()))

        val verifiedAd = ad.createAd()
        adNetworkParams.setAdView(verifiedAd)
        verifiedAd?.getDataType()

        return VerifiedAdWrapper(adNetworkParams)
    }
}
