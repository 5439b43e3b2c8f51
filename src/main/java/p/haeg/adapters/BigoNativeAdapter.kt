/*
 * Supplies a Bigo native ad to the shared holder flow, pairing a Bigo parser with a loader built
 * around the ad object. The ad object depends on the mediator. Under MAX, bidding data is reported
 * and then a NativeAd is built by reflection. Under AdMob or GAM, the NativeAd is built without
 * that report. Any other mediator gets the raw ad view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.NativeAd
import p.haeg.adapters.ClassUtils.isPresent

class BigoNativeAdapter(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {

    /**
     * requireAdObject is evaluated here, so the mediator-specific ad object must be obtainable
     * when the view model is created.
     */
    override fun createViewModel(): AdapterPair {
        return AdapterPair(
            BigoNativeAdParser(),
            BigoAdLoader(
                requireAdObject(),
                null,
                AdFormat.NATIVE,
                adNetworkParams.mediatorExtraData,
                BigoNativeAdWrapper(),
                adNetworkParams.eventBus
            )
        )
    }

    override fun getAdObject(): Any? {
        // For example, mediatorSdk GAM takes getBigoNativeAd, MAX adds the bidding report first,
        // and AdSdk.NONE returns adNetworkParams.adView unchanged.
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getBigoNativeAdWithPrepare()
            AdSdk.ADMOB, AdSdk.GAM -> getBigoNativeAd()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    /**
     * Returns null, so this holder supplies no separate ad adapter.
     */
    override fun createAdAdapter(): Nothing? {
        return null
    }

    fun getBigoNativeAd(): Any? {
        // Returns null without touching the adapter registry when Bigo's NativeAd class is not
        // loadable.
        if (!isPresent("sg.bigo.ads.api.NativeAd")) {
            return null
        }
        // Expects the adapter registered for Bigo native to be a NativeAdConfig3; any other
        // type throws.
        val nativeAdConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.BIGO_ADS, AdFormat.NATIVE
        ) as NativeAdConfig3
        // The NativeAd is built from the params' ad view and the native config's md, keyed by
        // BIGO_NATIVE_OBJECT.
        return ReflectionUtils.newInstance(
            AdObjectType.BIGO_NATIVE_OBJECT,
            NativeAd::class.java,
            adNetworkParams.adView,
            nativeAdConfig.obj.md
        )
    }

    fun getBigoNativeAdWithPrepare(): Any? {
        // Reports before the class check, so bidding data is sent even when Bigo's NativeAd is
        // missing and null is returned; apart from this report, the method matches
        // getBigoNativeAd.
        BiddingDataReporter.reportBiddingData(adNetworkParams)
        if (!isPresent("sg.bigo.ads.api.NativeAd")) {
            return null
        }
        val nativeAdConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.BIGO_ADS, AdFormat.NATIVE
        ) as NativeAdConfig3
        return ReflectionUtils.newInstance(
            AdObjectType.BIGO_NATIVE_OBJECT,
            NativeAd::class.java,
            adNetworkParams.adView,
            nativeAdConfig.obj.md
        )
    }
}
