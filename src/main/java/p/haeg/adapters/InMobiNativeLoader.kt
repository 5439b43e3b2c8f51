/*
 * Supplies BaseAdHolder with its params, its adapter from RewardedAdapterFactory and a null view
 * model. For MAX mediation the ad object comes from createNativeObject, while other mediators get
 * the ad view directly. createNativeObject applies the first ad and records whether the view is
 * native. When the params are loaded and the InMobi class is present, it then builds an
 * InMobiNative around the view by reflection.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative

class InMobiNativeLoader(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdAdapter() = RewardedAdapterFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX -> createNativeObject()
        else -> adNetworkParams.adView
    }

    override fun createViewModel(): Nothing? = null

    fun findInMobiNativeAd(): NativeAdData2? {
        val adapterManager = AdapterManager.defaultInstance()
        // Returns null when no INMOBI native adapter is registered or the registered one isn't a
        // NativeAdData2.
        return adapterManager.getAdapter(AdSdk.INMOBI, AdFormat.NATIVE) as? NativeAdData2
    }

    // Wraps the loaded ad in an InMobiNative instance when the InMobi SDK is present
    fun createNativeObject() = runCatchingSafe {
        AdSetExtractor.applyFirstAd(adNetworkParams)
        adNetworkParams.boundObject = MaxAdHelper.isNativeAd(adNetworkParams.adView)
        // When the params aren't loaded or the InMobi class is absent, the ad view itself is
        // returned.
        if (adNetworkParams.isLoaded && ClassAvailability.isAvailable("com.inmobi.ads.InMobiNative")) {
            val adView = adNetworkParams.adView
            val adInfoData = findInMobiNativeAd()?.getGenericConfig()
            ReflectionUtils.createInstance(
                AdObjectType.INMOBI_NATIVE_BANNER_OBJECT, InMobiNative::class.java, adView, adInfoData?.md ?: 0
            )
        } else {
            adNetworkParams.adView
        }
    }

}
