package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * Builds the Fyber rewarded ad's controller (FyberRewardedNetwork). The tree has no reader for a
 * Fyber rewarded ad's data (no FYBER_REWARDED_* reflection ids beside the audio tracks), so the ad is
 * set on the params in a holder that only keeps it, its data type unknown, and an unknown type goes to
 * the MRAID controller, as the Unity resolvers send it.
 */
class FyberRewardedAdFactory {
    fun createHandler(adNetworkParams: AdNetworkParams): VerifiedAd {
        adNetworkParams.adObject = BidAdResponse(AdSdk.FYBER).apply { setAdRef(WeakReference(adNetworkParams.adView)) }
        return FyberRewardedMraidAd(adNetworkParams)
    }
}
