/*
 * Wraps an OpenWrap DFP ad object and answers ad-info queries from two sources. The extractor
 * supplies placement, ad type, creative format and the holder, while the mediator extra data
 * supplies mediator SDK, ad unit, size, placement id and view group. The ad object is held only as
 * a weak reference in viewRef, which init sets and which is handed to the extractor when the ad
 * loads.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class OpenWrapDfpAdAdapter(
    adObject: Any,
    private val adUnitIds: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdInfo2,
    private val extractor: BaseAdAdapter3<Any>,
    eventBus: EventBus
) : ForegroundAwareAd(adUnitIds, eventBus), AdInfo3 {

    init {
        viewRef = WeakReference(adObject)
    }

    override fun reset() {
        // The parent reset runs first; then the extractor reloads and the mediator data is
        // cleared.
        super.reset()
        extractor.load()
        mediatorExtraData.clear()
    }

    override fun getMarkup(listener: Any?): String = extractor.getSdkName()

    override fun onAdLoaded(responseInfo: Any?) {
        // Only checks that viewRef is set; the weak reference passed on may already be cleared.
        viewRef?.let {
            extractor.setAdRef(it)
        }
    }

    override fun isValid(): Boolean {
        return false
    }

    override fun getAdSdk() = AdSdk.OPEN_WRAP_DFP

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    override fun getAdPlacement(): String? {
        return extractor.getPlacementId()
    }

    override fun getCreativeId(): String? {
        return extractor.getSdkName()
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getAdSize(): AdDimensions {
        return mediatorExtraData.getAdSize(adFormat)
    }

    override fun getPlacementId(): String? {
        return mediatorExtraData.placementId
    }

    override fun getAdType(): AdType? {
        return extractor.getAdFormatInfo()
    }

    override fun getAdFormat(): AdCreativeType {
        return extractor.getFormat()
    }

    fun getNullValue(): Nothing? {
        return null
    }

    override fun getAdMarkup(): String? {
        return null
    }

    fun trackImpression() {
        // Recording an impression here only clears the extractor.
        extractor.clear()
    }

    override fun getAdHolder(): BaseAdAdapter3<Any> {
        return extractor
    }

    override fun getViewGroup(): ViewGroup? {
        // Returns null when the mediator ad object is not a ViewGroup.
        return mediatorExtraData.adObject as? ViewGroup
    }
}
