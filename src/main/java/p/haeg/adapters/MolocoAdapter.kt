/*
 * Exposes a Moloco ad to the info interfaces by answering queries from two sources. The extractor
 * supplies format, markup, ad type and SDK name, and the mediator data supplies unit, placement
 * and view. The ad is held through a weak reference that onAdLoaded passes to the holder. reset
 * drops that reference, releases the mediator data and reloads the holder.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

open class MolocoAdapter(
    ad: Any,
    eventTrackers: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdInfo2,
    private val extractor: BaseAdAdapter3<Any>,
    eventBus: EventBus
) : ForegroundAwareAd(eventTrackers, eventBus), AdInfo3 {

    init {
        // A weak reference keeps this adapter from holding the ad in memory on its own.
        viewRef = WeakReference(ad)
    }

    override fun getAdHolder() = extractor

    override fun getAdPlacement(): String? {
        return null
    }

    override fun onAdLoaded(ad: Any?) {
        // The ad argument is ignored; the stored reference is passed instead, and after reset
        // nothing is passed because viewRef is null.
        viewRef?.let {
            getAdHolder().setAdRef(it)
        }
    }

    override fun reset() {
        super.reset()
        viewRef?.clear()
        viewRef = null
        mediatorExtraData.release()
        // This runs after the reference and mediator data are cleared, so the holder loads with no
        // stale ad.
        getAdHolder().load()
    }

    override fun getViewGroup(): ViewGroup? {
        val view = mediatorExtraData.getAdObject()
        // A non-ViewGroup ad object yields null.
        return view as? ViewGroup
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.MOLOCO
    }

    override fun getAdFormat(): AdCreativeType {
        return extractor.getFormat()
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getAdMarkup(): String? {
        // Data that is not a String gives null.
        return extractor.getData() as? String
    }

    override fun getAdSize(): AdDimensions {
        return AdDimensions(adFormat)
    }

    override fun getPlacementId(): String? {
        return mediatorExtraData.getPlacementId()
    }

    override fun getCreativeId(): String {
        return ""
    }

    override fun getAdType(): AdType? {
        return extractor.getAdFormatInfo()
    }

    fun onAdImpression() {
        extractor.clear()
    }

    override fun getMarkup(o: Any?): String {
        // An empty SDK name falls back to the mediator's name, and then to an empty string.
        return extractor.getSdkName().ifEmpty {
            mediatorExtraData.getNetworkNameFor(getMediatorSdk(), getAdSdk()) ?: ""
        }
    }

    fun getCreativeData(): String? {
        return extractor.getData() as? String
    }
}
