/*
 * Supplies the AppLovin banner verification with its controller and the ad object to watch. Under
 * MAX, the AppLovinAdView is reflected out of the mediator's ad view using the md from the
 * AppLovin banner config. Every other mediator's ad view is used as it is.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.adview.AppLovinAdView

class AppLovinBannerAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd {
        return AppLovinBannerController(adNetworkParams)
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun getAdObject(): Any? {
        return when (getAdNetworkParams().mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getBannerView()
            else -> getAdNetworkParams().adView
        }
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    private fun getBannerView(): Any? {
        // Without the AppLovin SDK class this returns null, not the ad view.
        if (ClassUtils.isPresent("com.applovin.adview.AppLovinAdView")) {
            // Hard cast: a missing or differently typed config throws.
            val config =
                AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.BANNER) as AppLovinBannerConfig
            return ReflectionUtils.getReflection(
                AdObjectType.APPLOVIN_BANNER_OBJECT,
                AppLovinAdView::class.java,
                getAdNetworkParams().adView,
                config.mdConfig.md
            )
        }
        return null
    }
}
