package p.haeg.adapters

/**
 * Holds a native ad whose extractor and ad info were already paired by the mediator pipeline; the
 * ad object is the params' ad view.
 */
class MediatorAdapter(
    private val adControllerParams: AdNetworkParams,
    private val adCallStackFlowAdapter: AdapterPair
) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd? = null

    override fun createViewModel(): AdapterPair = adCallStackFlowAdapter

    override fun getAdObject(): Any? = adControllerParams.adView

    override fun getAdNetworkParams(): AdNetworkParams = adControllerParams
}
