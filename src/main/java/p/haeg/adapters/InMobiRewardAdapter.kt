/*
 * Locates the InMobi interstitial behind a rewarded ad, picking a lookup path from the mediator
 * named in adNetworkParams. For MAX it first applies the first ad of a set and then runs the same
 * search as Meson, AdMost and Gravite. For AdMob and GAM it searches in two hops: first for an
 * InterstitialAdEventListener inside the ad view, then for the interstitial inside that listener.
 * Search depths come from the config of the registered InMobi REWARDED adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import p.haeg.adapters.ClassUtils.isClassAvailable

internal class InMobiRewardAdapter(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdAdapter() = AdapterFactory().createAdapter(adNetworkParams)

    override fun createViewModel() = null

    /**
     * Any other mediator gets the raw ad view back with no search.
     */
    override fun getAdObject() = when (adNetworkParams.mediatorExtraData.sdk) {
        AdSdk.MAX -> getMaxRewardObject()
        AdSdk.MESON, AdSdk.ADMOST, AdSdk.GRAVITE -> getInMobiRewarded()
        AdSdk.ADMOB, AdSdk.GAM -> getInMobiInterstitialChain()
        else -> adNetworkParams.adView
    }

    private fun getInMobiRewardedListener(): RewardedAdConfig3? {
        val rewardAdapter = AdapterManager.instance
            .getAdapter(AdSdk.INMOBI, AdFormat.REWARDED)

        // Null when no REWARDED InMobi adapter is registered or when it is not a
        // RewardedAdConfig3.
        return rewardAdapter as? RewardedAdConfig3
    }

    private fun getInMobiRewarded(): Any? {
        if (isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            if (adNetworkParams.adView is InMobiInterstitial) {
                return adNetworkParams.adView
            } else {
                // Without a usable config the depth falls back to 0.
                return ReflectionUtils.findObject(
                    AdObjectType.INMOBI_REWARDED_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.adView,
                    getInMobiRewardedListener()?.objectDetails?.md ?: 0
                )
            }
        } else {
            return null
        }
    }

    private fun getInMobiInterstitialChain(): Any? {
        if (isClassAvailable("com.inmobi.ads.listeners.InterstitialAdEventListener") &&
            isClassAvailable("com.inmobi.ads.InMobiInterstitial")
        ) {
            if (adNetworkParams.adView is InMobiInterstitial) {
                return adNetworkParams.adView
            } else {
                // Both hops need depths from this config, so the chain gives up with null when it
                // is missing.
                val rewardedListener = getInMobiRewardedListener() ?: return null
                val middleObject = ReflectionUtils.findObject(
                    AdObjectType.INMOBI_REWARDED_MIDDLE_OBJECT,
                    InterstitialAdEventListener::class.java,
                    adNetworkParams.adView,
                    rewardedListener.details?.md ?: 0
                )

                // The second hop searches inside the listener found by the first hop, using the
                // object depth rather than the details depth.
                return ReflectionUtils.findObject(
                    AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    middleObject,
                    rewardedListener.objectDetails?.md ?: 0
                )
            }
        } else {
            return null
        }
    }

    private fun getMaxRewardObject(): Any? {
        // Runs before the lookup, which then reads adNetworkParams.adView.
        AdSetExtractor.applyFirstAd(adNetworkParams)
        return getInMobiRewarded()
    }
}
