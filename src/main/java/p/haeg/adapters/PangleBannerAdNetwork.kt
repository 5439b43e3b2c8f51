/*
 * Resolves the Pangle banner ad for verification. Under AdMob or GAM mediation it looks up a
 * PAGBannerAd inside the ad view, using the Google entry of the Pangle banner config. Under MAX it
 * uses the MAX entry. Under any other mediator it returns the ad view unchanged. Both lookups
 * return null when PAGBannerAd is not on the classpath.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd

internal class PangleBannerAdNetwork(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM -> getPangleBannerAd()
            AdSdk.MAX -> getPangleBannerAdMax()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdAdapter(): PangleNativeBannerAdapter =
        PangleNativeBannerAdapter(adNetworkParams)

    override fun createViewModel(): Nothing? {
        return null
    }

    fun getPangleBannerAd(): Any? {
        if (ClassAvailability.isAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return ReflectionUtils.findObject(
                PAGBannerAd::class.java,
                adNetworkParams.adView,
                getBannerConfig().googleObject.md
            )
        } else return null
    }

    fun getPangleBannerAdMax(): Any? {
        if (ClassAvailability.isAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return ReflectionUtils.findObject(
                PAGBannerAd::class.java,
                adNetworkParams.adView,
                getBannerConfig().maxObject.md
            )
        } else return null
    }

    /**
     * Fetched on every lookup, not cached. If the registered adapter is of another type, the cast
     * throws.
     */
    fun getBannerConfig(): BannerConfig3 {
        return AdapterManager.defaultInstance()
            .getAdapter(AdSdk.PANGLE, AdFormat.BANNER) as BannerConfig3
    }

}
