package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Builds the ironSource rewarded ad's controller (RewardedDataAdapter), as IronSourceAdFactory does
 * for the interstitial: a ready ad's markup is parsed from its bound object, and JSON markup takes
 * the JSON controller. The tree has no reader for a rewarded ad that is not ready, so that one, like
 * any other markup, takes the MRAID controller.
 */
class RewardedDataAdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        if (adNetworkParams.isReady) {
            val parser = AdMarkupParser2(AdFormat.REWARDED)
            adNetworkParams.boundObject?.let { parser.setAdRef(WeakReference(it)) }
            adNetworkParams.adObject = parser
            if (parser.getDataType() == AdDataType.JSON) return IronSourceRewardedWrapper(adNetworkParams)
        }
        return IronSourceRewardedAdapter(adNetworkParams)
    }
}
