/*
 * Supplies the ad object for a held ad: when the mediator is MAX it tries to pull a NativeAd or
 * NativeCustomFormatAd out of the ad view by reflection, and otherwise it returns the ad view
 * itself. loadNativeAdObject first binds the result of MaxAdHelper.isNativeAd, then reads an md
 * value from the AdMob banner config and passes it to both reflection lookups. Class checks cover
 * the case where the Google native ad classes are absent at runtime, and any exception falls back
 * to the raw ad view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

class AdMobNativeAdapter2(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    fun isClassAvailable(className: String): Boolean {
        return ClassUtils.classExists(className)
    }

    override fun createAdAdapter(): VerifiedAd =
        AdNetworkFactory2().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
        val mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk
        // Only AdSdk.MAX takes the reflection path; every other mediator gets adView unchanged.
        val isApplovinMAX = mediatorSdk == AdSdk.MAX
        val nativeAd = if (isApplovinMAX) {
            loadNativeAdObject()
        } else {
            adNetworkParams.adView
        }
        return nativeAd
    }

    fun loadNativeAdObject(): Any? {
        try {

            val maxAd = MaxAdHelper.isNativeAd(adNetworkParams.adView)
            // The bound object is set before any lookup, so it stays set even when a later step
            // falls back to adView.
            adNetworkParams.setBoundObject(maxAd)
            val adMobBannerConfig = getBannerAdapterConfig()

            // This is 2 when the wrapper is missing or not an AdMobBannerConfig, or when objConfig
            // or md is null.
            val mdValue = adMobBannerConfig?.objConfig?.md ?: 2

            // Both branches need isLoaded, so an unloaded ad returns adView. If both reflection
            // lookups return null, the result is null, not adView.
            return if (adNetworkParams.isLoaded && isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
                loadNativeAd(mdValue) ?: loadCustomFormatAd(mdValue)
            } else if (adNetworkParams.isLoaded && isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd")) {
                loadCustomFormatAd(mdValue)
            } else {
                adNetworkParams.adView
            }
        } catch (_: Exception) {
            return adNetworkParams.adView
        }
    }

    fun loadNativeAd(mdValue: Int): NativeAd? {
        val adView = adNetworkParams.adView
        return ReflectionUtils.getObject(
            AdObjectType.ADMOB_BANNER_NATIVE_OBJECT,
            NativeAd::class.java,
            adView,
            mdValue
        )
    }

    fun loadCustomFormatAd(mdValue: Int): NativeCustomFormatAd? {

        val adView = adNetworkParams.adView
        return ReflectionUtils.getObject(
            AdObjectType.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            NativeCustomFormatAd::class.java,
            adView,
            mdValue
        )
    }

    fun getBannerAdapterConfig(): AdMobBannerConfig? {
        val wrapper = AdapterManager.defaultInstance()
            .getWrapper(AdSdk.ADMOB, AdFormat.BANNER) as? AdMobBannerConfig
        return wrapper
    }

    override fun createViewModel(): Nothing? = null
}
