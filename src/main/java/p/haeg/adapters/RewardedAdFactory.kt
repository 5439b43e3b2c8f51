package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class RewardedAdFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {

        // Mediated ads reference the bound object, direct ads the ad view; either way only a weak
        // reference is held.
        val adAdapter = if (adNetworkParams.isMediatedAd()) {
            AdmobInterstitialAdapter(adNetworkParams.mediatorExtraData.mediatorSdk).apply {
                setAdRef(WeakReference<Any>(adNetworkParams.boundObject))
            }
        } else {
            ReflectionAdExtractor(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.REWARDED,
                AdObjectType.ADMOB_REWARDED_JSON,
                adNetworkParams.getMediatorConfig()
            ).apply {
                setAdRef(WeakReference<Any>(adNetworkParams.getAdView()))
            }
        }
        // The adapter is set on the params and initialized before AdMobRewardedAdapter is built
        // from those same params.
        adNetworkParams.setAdObject(adAdapter)
        adAdapter.initialize()

        return AdMobRewardedAdapter(adNetworkParams)
    }

}
