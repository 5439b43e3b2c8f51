/*
 * Builds a rewarded interstitial adapter for AdMob or GAM mediation. It checks that a listener is
 * supplied, records the chosen network ad type and the REWARDED_INTERSTITIAL format on the params,
 * then hands them to AdAdapterFactory2.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class MediationFactory {
    companion object RewardedFactory {
        @Throws(MediationException::class)
        fun createRewardedAd(mediationParams: MediationParams): AdBase? {
            // Any other SDK throws MediationException rather than returning null, and so does
            // either supported SDK with a null adListener.
            val rewardAdType = when (mediationParams.mediationSdk) {
                AdSdk.ADMOB -> {
                    if (mediationParams.adListener != null)
                        RewardedAdType.ADMOB_REWARDED_INTERSTITIAL_AD
                    else throw MediationException("AdMob Rewarded Ad Integration must have 'RewardedInterstitialAdLoadCallback' listener")
                }

                AdSdk.GAM -> {
                    if (mediationParams.adListener != null)
                        RewardedAdType.GAM_REWARDED_INTERSTITIAL_AD
                    else throw MediationException("GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener")
                }

                else -> {
                    throw MediationException("Unsupported Mediation: ${mediationParams.mediationSdk}")
                }
            }
            // The params object is changed in place, so the caller's instance keeps these values
            // after the call.
            mediationParams.networkAdType = rewardAdType
            mediationParams.adFormat = AdFormat.REWARDED_INTERSTITIAL
            return AdAdapterFactory2.createAdapter(mediationParams)
        }
    }
}
