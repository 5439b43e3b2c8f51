/*
 * Supplies the view model and ad object for Moloco native ads. When MAX mediates, getAdObject
 * binds the MAX bid response to the params, marks them ready or not, and then finds the Moloco
 * NativeAd by reflection. For other mediators it returns the ad view itself, and createAdAdapter
 * always returns null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.moloco.sdk.publisher.NativeAd

import java.lang.ref.WeakReference

internal class MolocoNativeAdapter(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createViewModel(): AdapterPair {
        // Held weakly, so the bound object can be collected once nothing else holds it.
        val jsonAd = NativeJsonAd2().apply {
            setAdRef(WeakReference(adNetworkParams.boundObject))
        }
        return AdapterPair(DefaultAdDataProvider(), MolocoNativeAd(adNetworkParams.mediatorExtraData, jsonAd))
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> createMolocoNativeAd()
            else -> adNetworkParams.getAdView()
        }
    }

    override fun createAdAdapter(): Nothing? {
        return null
    }

    private fun createMolocoNativeAd(): NativeAd? {
        // Returns null without touching the params when the Moloco class is not available.
        return if (ClassAvailability.isAvailable("com.moloco.sdk.publisher.NativeAd")) {
            val response = MaxAdHelper.getBidResponse(adNetworkParams.getAdView())
            if (response != null) {
                adNetworkParams.setBoundObject(response)
                adNetworkParams.isReady = true
            } else {
                adNetworkParams.setBoundObject(null)
                adNetworkParams.isReady = false
            }
            ReflectionUtils.findObject(
                AdObjectType.MOLOCO_NATIVE_OBJECT,
                NativeAd::class.java,
                adNetworkParams.adView,
                getMolocoMediatorData()?.getDetails()?.md ?: 2
            )
        } else null
    }

    private fun getMolocoMediatorData(): NativeAdData? {
        return AdapterManager.defaultInstance()
            .getAdapter(AdSdk.MOLOCO, AdFormat.NATIVE) as? NativeAdData
    }
}
