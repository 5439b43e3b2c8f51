/*
 * Supplies the Yandex interstitial ad object and a YandexInterstitialAdNetwork to the shared
 * holder. For ADMOB, GAM, MAX, ADMOST and GRAVITE mediation, the InterstitialAd is dug out of the
 * mediated object by reflection. Other mediators use adObject as given.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.interstitial.InterstitialAd

class YandexInterstitialProvider(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {

    override fun createViewModel(): AdapterPair? = null

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> loadYandexAd()
            else -> adNetworkParams.adObject
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createAdAdapter(): YandexInterstitialAdNetwork {
        return YandexInterstitialAdNetwork(adNetworkParams)
    }

    /**
     * Returns null when the Yandex InterstitialAd class is not on the classpath. When the class
     * exists but the reflective search finds nothing, it falls back to adObject.
     */
    fun loadYandexAd(): Any? {
        if (!ClassUtils.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }
        // Throws ClassCastException if the registered adapter is not an InterstitialAdditionalData.
        val additionalData = AdapterManager.defaultInstance().getAdapter(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as InterstitialAdditionalData
        val interstitialAd = ReflectionUtils.findObject(
            AdObjectType.YANDEX_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adObject,
            additionalData.obj.md
        )
        return if (interstitialAd != null) {
            interstitialAd
        } else {
            adNetworkParams.adObject
        }
    }
}
