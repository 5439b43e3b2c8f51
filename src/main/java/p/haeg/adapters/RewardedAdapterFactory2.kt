/*
 * Creates a PubMaticBidData for the rewarded format, attaches a weak ad-view reference and sets it
 * as the ad object. It then picks the adapter: VAST data gets PubMaticRewardedAdapter, and any
 * other data type gets OpenWrapRewardedAdapter2.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class RewardedAdapterFactory2 : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val verifiedAd = PubMaticBidData(AdFormat.REWARDED)

        verifiedAd.setAdRef(WeakReference(adNetworkParams.adView))
        adNetworkParams.setAdObject(verifiedAd)

        return when(verifiedAd.getDataType()) {
            AdDataType.VAST -> PubMaticRewardedAdapter(adNetworkParams)
            else -> OpenWrapRewardedAdapter2(adNetworkParams)
        }

    }
}
