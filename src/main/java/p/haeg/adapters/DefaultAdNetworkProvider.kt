/*
 * Supplies a BaseAdHolder with no network-specific handling: the adapter comes from
 * AdRendererFactory, the ad object is always the adView for every sdk value, and no view model is
 * made.
 */
package p.haeg.adapters

internal class DefaultAdNetworkProvider(
    private val adNetworkParams: AdNetworkParams
) :
        BaseAdHolder() {
    override fun createAdAdapter(): VerifiedAd = AdRendererFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
       return when (adNetworkParams.mediatorExtraData.sdk) {
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams() : AdNetworkParams {
        return adNetworkParams
    }

    override fun createViewModel(): AdapterPair? {
        return null
    }

}
