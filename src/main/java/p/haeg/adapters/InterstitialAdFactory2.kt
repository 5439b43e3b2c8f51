package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference

/**
 * Factory class for creating instances of [VungleInterstitialAdNetwork] or [VungleInterstitialAdapter] based on the provided [AdNetworkParams].
 * This factory is responsible for producing objects that implement the [VerifiedAd] interface.
 */
internal class InterstitialAdFactory2 : AdapterFactory3 {

    /**
     * Creates a [VerifiedAd] instance based on the provided [adNetworkParams].
     *
     * @param adNetworkParams The parameters defining the ad network configuration and view.
     * @return [VerifiedAd] instance based on the ad properties. (interstitial or video)
     */
    override fun createAdapter(
        adNetworkParams: AdNetworkParams
    ): VerifiedAd {
        // The network ad is held weakly inside MediatedAdData, which becomes the params' ad
        // object, so both adapters receive the wrapper. isVideo picks the adapter.
        val mad = MediatedAdData(AdFormat.INTERSTITIAL)
        mad.setAdRef(WeakReference<Any>(adNetworkParams.adView))
        adNetworkParams.adObject = mad
        return if (mad.isVideo) {
            VungleInterstitialAdNetwork(adNetworkParams)
        } else {
            VungleInterstitialAdapter(adNetworkParams)
        }
    }
}
