/*
 * Picks the verified-ad adapter for a MyTarget interstitial. It builds a MyTargetNativeAd with the
 * MyTarget interstitial config, points it at the ad view and stores it as the ad object. It then
 * uses adapter 2 for JSON ads and adapter 3 for all others.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MyTargetInterstitialFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // The config is null when the lookup does not return an InterstitialWebViewConfig.
        val myTargetNativeAd = MyTargetNativeAd(
            AdFormat.INTERSTITIAL,
            AdapterManager.defaultInstance().getAdapter(
                AdSdk.MYTARGET,
                AdFormat.INTERSTITIAL
            ) as? InterstitialWebViewConfig
        ).also { it.setAdRef(WeakReference(adNetworkParams.adView)) }
        adNetworkParams.setAdObject(myTargetNativeAd)

        return if (myTargetNativeAd.isJsonAd()) {
            MyTargetInterstitialAdapter2(adNetworkParams)
        } else {
            MyTargetInterstitialAdapter3(adNetworkParams)
        }
    }
}
