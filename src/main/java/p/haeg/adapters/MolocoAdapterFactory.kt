/*
 * Builds Moloco rewarded markup and returns the adapter that matches its data type. Ready
 * parameters wrap the bound object in bid markup. Otherwise the markup comes from the registered
 * Moloco rewarded adapter data and is tied to the ad view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MolocoAdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams) = with(adNetworkParams) {
        val adMarkup = if (isReady) {
            BidMarkupAd().apply { setAdRef(WeakReference(boundObject)) }
        } else {
            // The safe cast yields null when the registered adapter is not RewardedAdData3, and
            // that null is passed to AdMarkup.
            AdMarkup(
                AdapterManager.defaultInstance().getAdapter(AdSdk.MOLOCO, AdFormat.REWARDED) as? RewardedAdData3,
                AdObjectType.MOLOCO_REWARDED_DATA
            ).apply { setAdRef(WeakReference(adView)) }
        }
        adObject = adMarkup
        // Only VAST data gets MolocoRewardedAdapter; every other type falls to
        // RewardedMolocoAdapter.
        when (adMarkup.getDataType()) {
            AdDataType.VAST -> MolocoRewardedAdapter(this)
            else -> RewardedMolocoAdapter(this)
        }
    }
}
