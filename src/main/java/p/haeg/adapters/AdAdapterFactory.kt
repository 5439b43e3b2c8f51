/*
 * Builds every requested VerifiedAd as a DefaultRewardedAdapter over the given AdNetworkParams.
 */
package p.haeg.adapters

class AdAdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        return DefaultRewardedAdapter(adNetworkParams)
    }
}
