/*
 * Chooses a rewarded adapter: a data object is picked by isReady and stored on the params as
 * adObject. Its data type then selects VungleRewardedAdapter for JSON, or VungleRewardedAdapter2
 * for any other type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdapterFactory3 : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        with(adNetworkParams) {
            return if (isReady) {
                AdMarkupParser3(AdFormat.REWARDED).apply { setAdRef(WeakReference(boundObject)) }
            } else {
                MediatedAdData(AdFormat.REWARDED).apply { setAdRef(WeakReference(getAdView())) }
            }.also { adObject = it }.let { adapter ->
                    when (adapter.getDataType()) {
                        AdDataType.JSON -> {
                            VungleRewardedAdapter(adNetworkParams)
                        }

                        else -> {
                            VungleRewardedAdapter2(adNetworkParams)
                        }
                    }
                }
        }
    }
}
