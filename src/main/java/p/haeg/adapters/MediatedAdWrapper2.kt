/*
 * Wraps a mediated ad for ForegroundAwareAd and implements AdInfo3. Format, placement, holder and
 * ad type come from the extractor; ad unit, view group, size and mediator come from
 * mediatorExtraData. When the ad loads, the stored weak reference is handed to the extractor so it
 * can read the ad. reset clears base state first, then the extractor's data, then the extra data.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MediatedAdWrapper2(
    adObject: Any,
    private val placements: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdInfo2,
    private val extractor: BaseAdAdapter3<Any>,
    eventBus: EventBus
) :
    ForegroundAwareAd(placements, eventBus), AdInfo3 {

    init {
        // The reference is weak, so this wrapper does not keep the ad object alive.
        viewRef = WeakReference(adObject)
    }

    /**
     * Returns the extractor's getSdkName value; no markup is parsed from adObject.
     */
    override fun getMarkup(adObject: Any?): String = extractor.getSdkName()
    fun getAdOptions(): Void? = null
    /**
     * Fixed to BID_MACHINE, whatever the extractor or mediator is.
     */
    override fun getAdSdk(): AdSdk = AdSdk.BID_MACHINE
    override fun getAdFormat(): AdCreativeType = extractor.getFormat()
    override fun getViewGroup(): ViewGroup? = mediatorExtraData.adObject as? ViewGroup
    override fun getAdUnitId(): String = mediatorExtraData.adUnitId
    override fun getPlacementId(): String? = extractor.getPlacementId()
    override fun getAdHolder(): AdHolder<*> = extractor
    override fun getAdType(): AdType? = extractor.getAdFormatInfo()
    override fun getAdPlacement(): String? = extractor.getPlacementId()
    fun getAdExtras(): Void? = null
    // No creative id or markup is read from the mediated ad here.
    override fun getCreativeId(): String? = null
    override fun getAdMarkup(): String? = null
    /**
     * The event argument is ignored, and nothing happens when viewRef is null.
     */
    override fun onAdLoaded(event: Any?) {
        viewRef?.let { adViewRef ->
            extractor.setAdRef(adViewRef)
        }
    }

    override fun getAdSize(): AdDimensions = mediatorExtraData.getAdSize(adFormat)
    override fun getMediatorSdk(): AdSdk = mediatorExtraData.mediatorSdk
    override fun reset() {
        super.reset()
        extractor.load()
        mediatorExtraData.clear()
    }
}
