/*
 * Provides a native ad holder. Under ADMOB, GAM or MAX mediation, it resolves the ad through
 * BidMachineAdResolver; otherwise it uses the ad view itself. Its view model pairs a JSON mapper
 * with a wrapper around the required ad object, the mediator data and the event bus, and it
 * creates no ad adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NativeAdNetworkAdapter2(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                BidMachineAdResolver.resolveBidMachineAd(
                    AdFormat.NATIVE, adNetworkParams.adView
                )
            }

            else -> adNetworkParams.adView
        }
    }

    override fun createViewModel(): AdapterPair {
        return AdapterPair(
            NativeAdJsonMapper2(),
            MediatedAdWrapper2(
                requireAdObject(),
                null,
                AdFormat.NATIVE,
                adNetworkParams.mediatorExtraData,
                BidMachineNativeAdData(),
                adNetworkParams.eventBus
            )
        )
    }

    override fun createAdAdapter(): Nothing? = null

}
