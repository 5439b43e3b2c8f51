/*
 * Wraps a Bigo ad for the SDK. The ad is held only weakly, and when a load completes it is handed
 * to the extractor. Ad unit, view group, size, price and mediator come from the mediator extra
 * data, while format, type, placement, markup and creative id come from the extractor. reset drops
 * the weak reference, releases the extra data and asks the extractor to load again.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BigoAdLoader(
    ad: Any,
    private val keywords: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdInfo2,
    private var extractor: BaseAdAdapter3<Any>,
    eventBus: EventBus
) : ForegroundAwareAd(keywords, eventBus), AdInfo3 {

    override fun getAdSdk() = AdSdk.BIGO_ADS

    init {
        // A weak reference, so the loader does not keep the ad object alive.
        viewRef = WeakReference(ad)
    }

    override fun getMarkup(reference: Any?): String {
        return extractor.getSdkName()
    }

    override fun reset() {
        super.reset()
        // Clearing before nulling also empties the reference for any other holder of the same
        // WeakReference.
        viewRef?.clear()
        viewRef = null
        mediatorExtraData.release()
        extractor.load()
    }

    fun getErrorInfo(): Nothing? {
        return null
    }

    override fun getAdFormat() = extractor.getFormat()

    override fun getViewGroup() = mediatorExtraData.adObject as? ViewGroup

    override fun getAdUnitId(): String = mediatorExtraData.adUnitId

    override fun getCreativeId(): String? {
        // The creative id is the one the extractor stored (its sdkName), while the ad placement is
        // its placement id.
        return extractor.getSdkName()
    }

    override fun getAdHolder(): AdHolder<Any> {
        return extractor
    }

    override fun getAdType(): AdType? {
        return extractor.getAdFormatInfo()
    }

    override fun getAdPlacement(): String? {
        return extractor.getPlacementId()
    }

    /**
     * Always empty, unlike getAdPlacement, which reads the extractor's placement id.
     */
    override fun getPlacementId() = String()

    override fun onAdLoaded(boundObject: Any?) {
        // After reset, viewRef is null and the extractor receives nothing.
        viewRef?.let {
            extractor.setAdRef(it)
        }
    }

    fun getAdPrice(): String? {
        return mediatorExtraData.price?.toString()
    }

    // No markup is read from a Bigo ad here.
    override fun getAdMarkup(): String? = null

    override fun getAdSize(): AdDimensions {
        return mediatorExtraData.getAdSize(adFormat)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }
}
