/*
 * Looks up the YANDEX banner config, which is null if it is absent or of another type. It wraps
 * that config in a holder that keeps only a weak reference to the ad view and attaches the holder
 * to the params. It returns YandexBannerAdapter4 when the holder reports HTML, and
 * YandexBannerAdapter2 otherwise.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexNetworkFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {

        val bannerConfig: BannerConfig2? =
            AdapterManager.defaultInstance().getAdapter(
                AdSdk.YANDEX,
                AdFormat.BANNER
            ) as? BannerConfig2

        val adHolder = YandexBannerAdHolder(bannerConfig)
        adHolder.setAdRef(WeakReference(adNetworkParams.adView))
        adNetworkParams.setAdObject(adHolder)

        return if (adHolder.isHtml) {
            YandexBannerAdapter4(adNetworkParams)
        } else {
            YandexBannerAdapter2(adNetworkParams)
        }
    }
}
