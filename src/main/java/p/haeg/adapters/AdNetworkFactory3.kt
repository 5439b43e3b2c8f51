/*
 * Builds PrimaryAdWrapper for params already marked loaded, and MintegralBannerAdapter for all
 * others.
 */
package p.haeg.adapters

class AdNetworkFactory3 : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AbstractAdWrapper {
        if (adNetworkParams.isLoaded) {
            return PrimaryAdWrapper(adNetworkParams)
        } else {
            return MintegralBannerAdapter(adNetworkParams)
        }
    }
}
