/*
 * Picks the Chartboost banner object by mediator. Under AdMob it searches the ad view for a
 * Banner, under GAM for a FrameLayout, and under any other mediator it returns the ad view itself.
 * Each lookup takes md values from the Chartboost banner config, which is fetched from the default
 * AdapterManager and cast again on every call.
 */
package p.haeg.adapters

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.chartboost.sdk.ads.Banner
import com.google.android.gms.ads.mediation.Adapter

class ChartboostBannerHandler(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): AdapterPair? = null

    override fun createAdAdapter(): VerifiedAd = ChartboostBannerAdapter(adNetworkParams)

    override fun getAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.ADMOB -> {
            createChartboostBanner()
        }

        AdSdk.GAM -> {
            createFrameLayout()
        }

        else -> adNetworkParams.adView
    }

    private fun createChartboostBanner(): Any? {
        // If the Banner class is missing, this returns null at once, before any config is read.
        val banner: Banner? = if (ClassAvailability.isClassAvailable("com.chartboost.sdk.ads.Banner")) {
            ReflectionUtils.findInstance(
                Banner::class.java,
                adNetworkParams.adView,
                getChartboostConfig().cviewConfig.md
            )
        } else return null

        // When the direct search finds no Banner, a two-step search runs. It first finds the AdMob
        // Adapter object inside the ad view, then searches that object for the Banner using a
        // different md value.
        return banner ?: let {
            val chartboostObj = ReflectionUtils.findInstance(
                AdObjectType.CHARTBOOST_BANNER_ADMOB_DATA_OBJ,
                Adapter::class.java,
                adNetworkParams.adView,
                getChartboostConfig().adCviewVersionConfig.md
            )
            ReflectionUtils.findInstance(
                Banner::class.java,
                chartboostObj,
                getChartboostConfig().aCviewConfig.md
            )
        }
    }

    private fun createFrameLayout(): Any? =
        ReflectionUtils.findInstance(
            FrameLayout::class.java,
            adNetworkParams.adView,
            getChartboostConfig().gObjConfig.md
        )

    /**
     * Throws ClassCastException if the registered adapter is not an AdNetworkBannerConfig, and
     * neither caller here catches it.
     */
    private fun getChartboostConfig(): AdNetworkBannerConfig =
        AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.BANNER) as AdNetworkBannerConfig
}
