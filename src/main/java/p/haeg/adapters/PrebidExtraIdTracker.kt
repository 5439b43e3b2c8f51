/*
 * Parses a Prebid bid response when the ad reference is set, using an extra id read from the ad
 * object. MAX mediation reads it from a map; other networks read it from a bundle.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class PrebidExtraIdTracker(adNetworkParams: AdNetworkParams) : PrebidBidResponseParser(adNetworkParams) {
    override fun setAdRef(adView: WeakReference<Any>) {
        // Any parse failure is logged and the data type stays unchanged.
        try {
            // Parsing only runs while the data type is still UNKNOWN, so a type already found is
            // not overwritten.
            if (dataType == AdDataType.UNKNOWN) {
                getPrebidExtraIdToParse(adView)?.let { extraId ->
                    parseBidResponse(adView, extraId)
                }
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

    private fun getPrebidExtraIdToParse(adView: WeakReference<Any>): String? {
        // If the referenced object has been collected, no id is read and nothing is parsed.
        return adView.get()?.let { adObject ->
            when (adNetworkParams.mediatorExtraData.sdk) {
                AdSdk.MAX -> getPrebidMapValue(adObject, "PrebidMaxMediationAdapterExtraResponseId")
                else -> getPrebidBundleValue(adObject, "PrebidInterstitialAdapterExtraId")
            }
        }
    }
}
