/*
 * Builds the native ad view model for InMobi ads reached through a mediator. getAdObject picks the
 * InMobi ad object according to the mediator SDK. createViewModel pairs a default data provider
 * with a NativeAdAdapter3 built from three things: the required ad object, the mediator data, and
 * an ad created by an InMobiAdapter that holds a weak reference to that object.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative
import java.lang.ref.WeakReference

internal class NativeAdAdapter2(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    /**
     * There is no separate ad adapter, because the adapters are built in createViewModel.
     */
    override fun createAdAdapter(): Nothing? {
        return null
    }

    override fun createViewModel(): AdapterPair {
        val inMobiAdapter = InMobiAdapter(adNetworkParams).also { it.cacheView(WeakReference(requireAdObject())) }
        val nativeAdAdapter = NativeAdAdapter3(
            requireAdObject(),
            adNetworkParams.mediatorExtraData,
            inMobiAdapter.createAd()
        )
        return AdapterPair(DefaultAdDataProvider(), nativeAdAdapter)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM -> getInMobiNativeObject()
            AdSdk.MAX -> prepareMaxAd()
            else -> adNetworkParams.adView
        }
    }

    private fun findInMobiAdapter() = AdapterManager.defaultInstance().getAdapter(AdSdk.INMOBI, AdFormat.NATIVE) as? NativeAdData2

    private fun getInMobiNativeObject(): Any? {
        // Returns null when the InMobi SDK class is absent, and uses the view as is when it
        // already is an InMobiNative. Otherwise reflection searches the view, using md from the
        // InMobi native config, or 0 when that config is missing.
        return when {
            ClassAvailability.isAvailable("com.inmobi.ads.InMobiNative").not() -> null
            adNetworkParams.adView is InMobiNative -> adNetworkParams.adView
            else -> ReflectionUtils.findObject(
                AdObjectType.INMOBI_NATIVE_AD_OBJECT,
                InMobiNative::class.java,
                adNetworkParams.adView,
                findInMobiAdapter()?.getGenericConfig()?.md ?: 0
            )
        }
    }

    private fun prepareMaxAd(): Any? {
        // MAX views are returned unchanged, after applyFirstAd has run on the params.
        AdSetExtractor.applyFirstAd(adNetworkParams)
        return adNetworkParams.adView
    }

}
