/*
 * Adapts an optional VerifiedAd to BaseAdHolder. The network parameters are taken once at
 * construction, or from the factory when absent.
 */
package p.haeg.adapters

class AdHolder2(private var adContainer: VerifiedAd?): BaseAdHolder() {
    private val adResponse: AdNetworkParams = adContainer?.getAdInfo() ?: AdNetworkParams.FACTORY.create()
    override fun createViewModel(): Nothing? = null
    override fun createAdAdapter(): VerifiedAd? = adContainer
    override fun getAdNetworkParams(): AdNetworkParams = adResponse
    /**
     * The ad view is looked up again on every call, not cached like adResponse.
     */
    override fun getAdObject(): Any? = adContainer?.getAdInfo()?.getAdView()
}
