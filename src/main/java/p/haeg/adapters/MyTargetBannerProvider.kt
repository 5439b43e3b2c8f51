/*
 * Supplies the ad object and adapter for a MyTarget banner, and no view model. Under MAX, AdMob or
 * GAM mediation, a MyTargetView is searched for by reflection inside the registered ad view, using
 * the md value from the registered MyTarget banner adapter's config. Under any other mediator, the
 * ad view itself is returned.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView

class MyTargetBannerProvider(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediationSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> loadMyTargetBanner()
            else -> adNetworkParams.adView
        }
    }

    override fun createAdAdapter(): MyTargetBannerAdapter {
        return MyTargetBannerAdapter(adNetworkParams)
    }

    override fun createViewModel(): Nothing? = null

    private fun loadMyTargetBanner(): Any? {
        // The class-name check runs first, so MyTargetView::class.java is reached only when
        // MyTarget is on the classpath; otherwise the result is null.
        return if (ClassAvailability.isAvailable("com.my.target.ads.MyTargetView")) {
            // This cast throws if the registered adapter is not a BannerAdData2.
            val myTargetBannerAdapter = AdapterManager.defaultInstance().getAdapter(AdSdk.MYTARGET, AdFormat.BANNER) as BannerAdData2
            ReflectionUtils.findObject(
                AdObjectType.MYTARGET_BANNER_OBJECT,
                MyTargetView::class.java,
                adNetworkParams.adView,
                myTargetBannerAdapter.config.md
            )
        } else {
            null
        }
    }

}
