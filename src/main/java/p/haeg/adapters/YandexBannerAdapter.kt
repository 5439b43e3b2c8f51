/*
 * Ad holder for Yandex banners: the adapter comes from YandexNetworkFactory and there is no view
 * model. For ADMOB, GAM and MAX mediation, the ad object is found by a reflective search of the
 * params' ad view for a Yandex BannerAdView, using the md value of the shared Yandex banner
 * config. Other mediators use the ad view as it is.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdView

internal class YandexBannerAdapter(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun createAdAdapter(): VerifiedAd {
        return YandexNetworkFactory().createAdapter(adNetworkParams)
    }

    // Falls back to the mediator's ad view when no Yandex banner view is found in it
    fun loadYandexBannerView(): Any? = if (ClassAvailability.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) {
        (
            AdapterManager.defaultInstance()
                .getAdapter(AdSdk.YANDEX, AdFormat.BANNER) as BannerConfig2
            ).let {
            ReflectionUtils.findObject(
                AdObjectType.YANDEX_BANNER_STRUCTURE_DATA,
                BannerAdView::class.java,
                adNetworkParams.getAdView(),
                it.obj.md
            ) ?: adNetworkParams.getAdView()
        }
    } else {
        // Without the Yandex SDK classes, getAdObject yields null for ADMOB, GAM and MAX.
        null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.getMediatorExtraData().mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> loadYandexBannerView()
            else -> adNetworkParams.getAdView()
        }
    }
}
