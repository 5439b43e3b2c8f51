/*
 * Recovers a bid response from a mediated Prebid ad object and hands it to the inherited
 * parseBidResponse. Any exception is logged rather than thrown.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class PrebidAdIdExtractor(
    adNetworkParams: AdNetworkParams
) : PrebidBidResponseParser(adNetworkParams) {

    override fun setAdRef(adView: WeakReference<Any>) {
        try {
            if (dataType == AdDataType.UNKNOWN) {
                val adResponse = adView.get()?.let {
                    // MAX ad objects are read as a map, and all other mediators as a bundle, each
                    // under its own key.
                    when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                        AdSdk.MAX -> getPrebidMapValue(it, "PrebidMaxMediationAdapterExtraResponseId")
                        else -> getPrebidBundleValue(it, "PrebidBannerAdapterExtraId")
                    }
                }

                adResponse?.let { parseBidResponse(adView, it) }
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

}
