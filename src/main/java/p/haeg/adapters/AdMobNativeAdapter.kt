/*
 * Supplies the ad object for an AdMob native banner. When mediation runs through MAX, it uses
 * reflection to dig the actual NativeAd or NativeCustomFormatAd out of the ad view. Other
 * mediators get the raw ad view, and any exception during the lookup also falls back to the ad
 * view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

class AdMobNativeAdapter(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): Nothing? = null

    override fun createAdAdapter(): VerifiedAd = BannerAdapterFactory().createAdapter(adNetworkParams)
    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> loadNativeObject()
            else -> adNetworkParams.getAdView()
        }
    }

    private fun loadNativeObject(): Any? {
        try {
            // Records in the params whether MaxAdHelper sees the view as native, before the lookup
            // below runs.
            adNetworkParams.setBoundObject(MaxAdHelper.isNativeAd(adNetworkParams.getAdView()))
            // The request code comes from the GAM banner config, and falls back to 2 when that
            // adapter or its config is absent.
            val requestCode = getGamConfig()?.objConfig?.getMd()?:2

            return when {
                // Lookups only run for a loaded ad whose SDK class exists at runtime. If NativeAd
                // is present but none is found in the view, the custom-format type is tried next.
                adNetworkParams.isLoaded && isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") -> {
                    createNativeAd(requestCode) ?: createCustomFormatAd(requestCode)
                }
                adNetworkParams.isLoaded && isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd") -> {
                    createCustomFormatAd(requestCode)
                }
                else -> adNetworkParams.getAdView()
            }
        } catch (e: Exception) {
            return adNetworkParams.getAdView()
        }
    }

    private fun createNativeAd(requestCode: Int): NativeAd? =
        ReflectionUtils.findAdObject(
            type = AdObjectType.ADMOB_BANNER_NATIVE_OBJECT,
            clazz = NativeAd::class.java,
            source = adNetworkParams.getAdView(),
            requestCode = requestCode
        )

    private fun getGamConfig(): GamBannerConfig? {
        return AdapterManager.defaultInstance().getAdapter(
            AdSdk.GAM, AdFormat.BANNER
        ) as? GamBannerConfig
    }

    private fun createCustomFormatAd(requestCode: Int): NativeCustomFormatAd? =
        ReflectionUtils.findAdObject(
            type = AdObjectType.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            clazz = NativeCustomFormatAd::class.java,
            source = adNetworkParams.getAdView(),
            requestCode = requestCode
        )

    private fun isClassAvailable(className: String): Boolean =
        ClassAvailability.classExists(className)
}
