/*
 * Presents a Moloco native ad through BaseAdWrapper. The mediator SDK, ad unit id and native size
 * come from the mediator's AdInfo2, the holder and payload come from the extractor, and reset and
 * onAdLoaded do nothing.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class MolocoNativeAd(
    private val mediatorData: AdInfo2,
    private val extractor: BaseAdAdapter3<*>
) : BaseAdWrapper() {

    override fun reset() = Unit

    override fun onAdLoaded(wrapper: Any?) = Unit

    fun release() {
        extractor.load()
    }

    override fun getAdSdk(): AdSdk = AdSdk.MOLOCO

    override fun getMediatorSdk(): AdSdk = mediatorData.mediatorSdk

    override fun getAdType(): AdType = AdType.NATIVE_AD

    override fun getAdUnitId(): String = mediatorData.adUnitId

    override fun getAdSize(): AdDimensions = mediatorData.getAdSize(AdFormat.NATIVE)

    fun getPayload(): String? = extractor.getAdUnitId()

    override fun getAdHolder() = extractor

}
