package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class RewardedAdFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {

        // A ready params object is read through its bound object, otherwise the ad view; either way
        // only a weak reference is held.
        val adAdapter = if (adNetworkParams.isReady) {
            AdmobInterstitialAdapter(adNetworkParams.mediatorExtraData.mediatorSdk).apply {
                setAdRef(WeakReference<Any>(adNetworkParams.boundObject))
            }
        } else {
            ConfigValueExtractor(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.REWARDED,
                AdObjectType.ADMOB_REWARDED_JSON,
                adNetworkParams.player
            ).apply {
                setAdRef(WeakReference<Any>(adNetworkParams.getAdView()))
            }
        }
        // The adapter is set on the params before AdMobRewardedAdapter is built from those same
        // params.
        adNetworkParams.setAdObject(adAdapter)
        adAdapter.getDataType()

        return AdMobRewardedAdapter(adNetworkParams)
    }

}
