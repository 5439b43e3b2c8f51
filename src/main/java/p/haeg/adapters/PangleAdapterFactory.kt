package p.haeg.adapters

import java.lang.ref.WeakReference

/**
 * Creates the adapter variant that matches the result of the winning bid check.
 */
class PangleAdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // The handler is stored on the params before either adapter is built, so the adapter can
        // read it. The weak reference keeps the ad view collectable.
        val prebidWinningBidHandler = PrebidWinningBidHandler(adNetworkParams).also {
            adNetworkParams.setAdObject(it)
            it.setAdRef(WeakReference(adNetworkParams.adView))
        }
        return if (prebidWinningBidHandler.hasWinningBid()) {
            PrebidBannerAdapter3(adNetworkParams)
        } else {
            PrebidBannerAdapter2(adNetworkParams)
        }
    }
}
