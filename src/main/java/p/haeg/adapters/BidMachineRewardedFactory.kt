/*
 * Chooses the BidMachine rewarded adapter. If a rewarded config holder exists, it is wrapped in an
 * extractor, given a weak reference to the ad view and stored as the ad object.
 * BidMachineRewardedNetwork is returned when an ad is available; otherwise
 * BidMachineRewardedAdapter is returned.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class BidMachineRewardedFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // The safe cast yields null for a missing or differently typed config, which leads to the
        // early fallback return without setting an ad object.
        val rewardedConfig = (AdapterManager.defaultInstance().getAdapter(
            AdSdk.BID_MACHINE,
            AdFormat.REWARDED,
        ) as? AdConfigHolder)
            ?.let { BidMachineAdExtractor(AdFormat.REWARDED, it) }
            ?: return BidMachineRewardedAdapter(adNetworkParams)

        rewardedConfig.setAdRef(WeakReference<Any>(adNetworkParams.adView))
        adNetworkParams.setAdObject(rewardedConfig)
        return if (rewardedConfig.isAdAvailable()) {
            BidMachineRewardedNetwork(adNetworkParams)
        } else {
            BidMachineRewardedAdapter(adNetworkParams)
        }
    }
}
