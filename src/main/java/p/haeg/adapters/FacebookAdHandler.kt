/*
 * Returns the Facebook object to inspect for an ad, chosen by mediator. Under GAM and AdMob this
 * is an AdView found in the ad view; under MAX it is an AdView or NativeAd; under any other
 * mediator it is the ad view itself. Lookups pass md values from the Facebook banner config held
 * by the default AdapterManager, and each lookup runs inside runCatchingSafe. Under MAX,
 * createNativeAd writes adNetworkParams.isLoaded, and createAdView reads that value.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.AdView
import com.facebook.ads.NativeAd

internal class FacebookAdHandler(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): AdapterPair? = null

    override fun createAdAdapter(): VerifiedAd = NativeAdRouterFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.GAM, AdSdk.ADMOB -> createAdmobBanner()

        AdSdk.MAX -> createNativeAd()

        else -> adNetworkParams.adView
    }

    private fun createAdmobBanner() = runCatchingSafe {
        if (ClassAvailability.isClassAvailable("com.facebook.ads.AdView")) {
            ReflectionUtils.findInstance(
                AdObjectType.FACEBOOK_BANNER_ADMOB_VIEW,
                AdView::class.java,
                adNetworkParams.adView,
                getBannerConfig().fviewConfig.md
            )
        }
    }

    private fun createNativeAd(): Any? {
        return runCatchingSafe {
            // This initial value decides whether createAdView searches at all, because it searches
            // only when isLoaded is false.
            adNetworkParams.isLoaded = MaxAdHelper.isNativeAd(adNetworkParams.adView)

            val adView = createAdView()
            // A found AdView takes precedence over the native lookup and marks the ad as loaded.
            if (adView != null) {
                adNetworkParams.isLoaded = true
                return@runCatchingSafe adView
            }
            if (adNetworkParams.isLoaded &&
                ClassAvailability.isClassAvailable("com.facebook.ads.NativeAd")
            ) {
                // When the config has no md value, 2 is passed instead.
                ReflectionUtils.findInstance(
                    AdObjectType.FACEBOOK_NATIVE_OBJECT,
                    NativeAd::class.java,
                    adNetworkParams.adView,
                    getBannerConfig().fnoConfig.md ?: 2
                )
            } else {
                // If MAX reports no native ad or the NativeAd class is missing, the raw ad view is
                // returned.
                adNetworkParams.adView
            }
        }
    }

    private fun createAdView(): AdView? {
        return runCatchingSafe {
            if (adNetworkParams.isLoaded.not()) {
                if (ClassAvailability.isClassAvailable("com.facebook.ads.AdView")) {
                    ReflectionUtils.findInstance(
                        AdObjectType.FACEBOOK_NATIVE_OBJECT,
                        AdView::class.java,
                        adNetworkParams.adView,
                        getBannerConfig().fnoConfig.md ?: 2
                    )?.let { adView ->
                        if (ActivityUtils.getActivity(adView) == null) return@runCatchingSafe adView
                    }
                }
            }
            return@runCatchingSafe null
        }
    }

    private fun getBannerConfig(): BannerConfig5 = AdapterManager.defaultInstance()
        .getAdapter(AdSdk.FACEBOOK, AdFormat.BANNER) as BannerConfig5
}
