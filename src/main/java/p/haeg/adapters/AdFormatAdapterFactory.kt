/*
 * Builds rewarded ad markup for the network parameters and returns the adapter that matches its
 * data type. Ready parameters get rewarded markup tied to the bound object; otherwise bid markup
 * is tied to the ad view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdFormatAdapterFactory : AdObjectResolver {
    override fun resolve(adNetworkParams: AdNetworkParams) = with(adNetworkParams) {
        val adMarkup = if (isReady) {
            AdResponse2(AdFormat.REWARDED)
        } else {
            BidAdResponse(mediatorExtraData.sdk)
        }
        // The reference is weak, so the markup does not keep the ad object alive.
        adMarkup.setAdRef(WeakReference(if (isReady) boundObject else adView))
        // When networkInfo is present, it is stored as player and resolve returns null, so
        // adObject and the adapter are left unset.
        adMarkup.networkInfo?.run {
            player = this
            return@with null
        }
        adObject = adMarkup
        when (adMarkup.getDataType()) {
            AdDataType.JSON -> UnityRewardedAdapter3(this)
            AdDataType.VAST -> UnityRewardedAdapter4(this)
            // A new AdDataType value would need its own branch here to keep the when exhaustive.
            AdDataType.MRAID, AdDataType.UNKNOWN -> UnityRewardedAd(this)
        }
    }
}
