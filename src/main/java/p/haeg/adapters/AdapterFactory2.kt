/*
 * Builds the interstitial verified-ad wrapper for a network's params, after first attaching a data
 * holder chosen by whether the ad is ready.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdapterFactory2 : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // A ready ad gets an AdmobInterstitialAdapter tied to boundObject; otherwise a
        // ConfigValueExtractor is tied to adView.
        val adapter = if (adNetworkParams.isReady) {
            AdmobInterstitialAdapter(
                adNetworkParams.mediatorExtraData.mediatorSdk,
            ).apply {
                setAdRef(WeakReference(adNetworkParams.boundObject))
            }
        } else {
            ConfigValueExtractor(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.INTERSTITIAL,
                AdObjectType.r,
                adNetworkParams.player
            ).apply {
                setAdRef(WeakReference(adNetworkParams.adView))
            }
        }

        // Stored before getDataType runs and before AdMobInterstitial is built from the same
        // params.
        adNetworkParams.setAdObject(adapter)

        adapter.getDataType()

        return AdMobInterstitial(adNetworkParams)
    }
}
