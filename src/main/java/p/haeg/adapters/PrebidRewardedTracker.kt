/*
 * Parses a rewarded ad's Prebid bid response, using an id read from the ad object.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class PrebidRewardedTracker(adNetworkParams: AdNetworkParams) :
    PrebidBidResponseParser(adNetworkParams) {

    override fun setAdRef(adView: WeakReference<Any>) {
        try {
            // Runs only while dataType is UNKNOWN. The id comes from a map value when MAX mediates
            // and from a bundle value under a different key otherwise.
            if (dataType == AdDataType.UNKNOWN) {
                val idFromParams = adView.get()?.let { adObject ->
                    when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                        AdSdk.MAX -> getPrebidMapValue(adObject, "PrebidMaxMediationAdapterExtraResponseId")

                        else -> getPrebidBundleValue(adObject, "PrebidRewardedAdapterExtraId")
                    }
                }
                // A cleared reference or a missing id means no parse.
                idFromParams?.let {
                    parseBidResponse(adView, it)
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged, not rethrown.
            SdkLogger.logException(e)
        }
    }
}
