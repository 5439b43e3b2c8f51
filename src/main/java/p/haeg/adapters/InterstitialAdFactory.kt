/*
 * Picks a BidMachine interstitial adapter. If no registered BidMachine interstitial adapter is an
 * AdConfigHolder, the basic adapter is returned. Otherwise an extractor is bound to the ad view
 * and stored on the params, and the second adapter is returned only when the extractor reports an
 * available ad.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val adAdapter =
            AdapterManager.defaultInstance()
                .getAdapter(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdConfigHolder

        return if(adAdapter == null) {
            BidMachineInterstitialAdapter(adNetworkParams)
        } else {
            BidMachineAdExtractor(AdFormat.INTERSTITIAL, adAdapter).run {
                setAdRef(WeakReference<Any>(adNetworkParams.getAdView()))
                // Stored on the params before either adapter is built, so the adapter built from
                // those params sees this extractor.
                adNetworkParams.setAdObject(this)
                if (isAdAvailable()) {
                    BidMachineInterstitialAdapter2(adNetworkParams)
                } else {
                    BidMachineInterstitialAdapter(adNetworkParams)
                }
            }
        }
    }
}
