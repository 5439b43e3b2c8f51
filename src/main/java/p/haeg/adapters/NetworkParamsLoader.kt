package p.haeg.adapters

/**
 * Rewarded holder whose ad object is simply the ad view from the params.
 */
internal class NetworkParamsLoader(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams
    override fun getAdObject(): Any? {
        // The mediator SDK is read but its value is not used
        return adNetworkParams.run { mediatorExtraData.mediatorSdk; adView }
    }

    override fun createViewModel(): AdapterPair? = null

    /**
     * Builds the adapter through a new RewardedAdapterFactory2 on each call.
     */
    override fun createAdAdapter() = RewardedAdapterFactory2().createAdapter(adNetworkParams)
}
