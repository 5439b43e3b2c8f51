package p.haeg.adapters

/**
 * Makes the verifying ad for a network ad from its params (one factory per network and format).
 */
interface AdapterFactory3 {
    fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd
}
