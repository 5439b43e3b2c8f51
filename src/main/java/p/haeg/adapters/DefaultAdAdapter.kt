/*
 * Ad holder that returns the wrapped AdNetworkParams' ad view as its ad object, gets its adapter
 * from AdNetworkFactory, and creates no view model.
 */
package p.haeg.adapters

class DefaultAdAdapter(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd {
        return AdNetworkFactory().createAdapter(getAdNetworkParams())
    }

    override fun getAdObject(): Any? {
        getAdNetworkParams().getMediatorExtraData().getMediationSdk()
        return getAdNetworkParams().getAdView()
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createViewModel(): Nothing? {
        return null
    }

}
