/*
 * Wraps the params in a PrebidWinningBidHandler and stores it as the ad object, with a weak
 * reference to the ad view. It then picks the interstitial adapter by whether a winning bid
 * exists.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

internal class InterstitialAdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val verifiedAd =  PrebidWinningBidHandler(adNetworkParams)
        adNetworkParams.setAdObject(verifiedAd)
        verifiedAd.setAdRef(WeakReference(adNetworkParams.adView))

        return when {
            verifiedAd.hasWinningBid() -> PrebidInterstitialAdapter(adNetworkParams)
            else -> PrebidInterstitialLoader(adNetworkParams)
        }
    }
}
