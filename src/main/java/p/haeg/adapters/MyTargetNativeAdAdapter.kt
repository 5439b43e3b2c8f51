/*
 * Adapts a myTarget native ad for the view model, pairing a NativeMetaDataExtractor with a
 * MyTargetAdAdapter built around the resolved ad object. Under some mediators the ad object is a
 * BaseAd built reflectively from the ad view; otherwise it is the ad view itself. The native
 * config is looked up once, on first use, and the same instance feeds the MyTargetNativeAd
 * extractor and the reflective build.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

internal class MyTargetNativeAdAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    /**
     * Being lazy, the lookup and cast run on first access, not at construction. The cast throws
     * unless the MYTARGET native adapter is a NativeAdConfig2.
     */
    private val nativeConfigLazy: Lazy<NativeAdConfig2> =
        lazy {
            AdapterManager.defaultInstance()
                .getAdapter(AdSdk.MYTARGET, AdFormat.NATIVE) as NativeAdConfig2
        }

    /**
     * Returns no ad adapter; this holder's output comes through createViewModel.
     */
    override fun createAdAdapter(): Nothing? = null

    override fun createViewModel(): AdapterPair {
        return AdapterPair(
            NativeMetaDataExtractor(),
            MyTargetAdAdapter(
                adObject = requireAdObject(),
                excludeActivities = null,
                adFormat = AdFormat.NATIVE,
                mediatorExtraData = adNetworkParams.mediatorExtraData,
                extractor = MyTargetNativeAd(AdFormat.NATIVE, getNativeConfig()),
                eventBus = adNetworkParams.eventBus
            )
        )
    }

    /**
     * Under MAX, AdMob, GAM, AdMost and Gravite, a BaseAd is built from the ad view. Every other
     * mediator gets the raw ad view.
     */
    override fun getAdObject(): Any? = when (adNetworkParams.mediatorExtraData.getSdk()) {
        AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> createMyTargetAdObject()
        else -> adNetworkParams.adView
    }

    fun getNativeConfig() = nativeConfigLazy.value

    fun createMyTargetAdObject(): Any? {
        // Returns null when myTarget's BaseAd class is not on the classpath.
        return if (ClassUtils.isClassAvailable("com.my.target.common.BaseAd")) {
            ReflectionUtils.createAdObject(
                AdObjectType.MYTARGET_NATIVE_AD_OBJECT,
                BaseAd::class.java,
                adNetworkParams.adView,
                getNativeConfig().config.md
            )
        } else null
    }

}
