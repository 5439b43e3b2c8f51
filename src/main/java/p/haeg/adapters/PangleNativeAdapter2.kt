/*
 * Builds the view model for a Pangle native ad. getAdObject picks the source: under AdMob, GAM or
 * MAX mediation it pulls a PAGNativeAd out of the ad view by reflection, and otherwise it returns
 * the ad view itself. createViewModel casts the required ad object to PAGNativeAd and pairs a
 * Pangle JSON mapper with a PangleAdAdapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData

class PangleNativeAdapter2(private val adNetworkParams : AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): AdapterPair {
        val ad = requireAdObject() as? PAGNativeAd
        // A video media type marks the ad NATIVE_VAST; any other type, or a missing ad, gives
        // NATIVE_AD.
        val isVast =
            if (ad?.nativeAdData?.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {AdType.NATIVE_VAST}else AdType.NATIVE_AD
        ad?.let {adThis ->
            return AdapterPair(
                PangleNativeAdJsonMapper(),
                PangleAdAdapter(
                    adNetworkParams.mediatorExtraData,
                    isVast,
                    AdFormat.NATIVE,
                    PangleNativeAdapter(adThis),
                    null,
                    adNetworkParams.eventBus
                )
            )
        }
        // Reached when the ad object is not a PAGNativeAd; both halves of the pair are then null.
        return AdapterPair(null, null)
    }


    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
               pangleNativeAd()
            }

            else -> adNetworkParams.adView
        }
    }

    override fun createAdAdapter(): Nothing? {
        return null
    }

    fun pangleNativeAd(): Any? {
        // The class is checked by name before PAGNativeAd is referenced, so without the Pangle SDK
        // the function just returns null.
        if (ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) {
            val nativeAdConfig = AdapterManager.defaultInstance().getAdapter(
                AdSdk.PANGLE,
                AdFormat.NATIVE
            ) as NativeAdConfig

            return ReflectionUtils.extractObject(
                objectType = AdObjectType.PANGLE_NATIVE_OBJECT,
                returnType = PAGNativeAd::class.java,
                key = adNetworkParams.adView,
                methodsToInvoke = 3
            )

        } else {
            return null
        }
    }

}
