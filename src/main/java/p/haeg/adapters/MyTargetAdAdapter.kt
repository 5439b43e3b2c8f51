/*
 * Wraps a myTarget native ad as a foreground-aware adapter, answering ad queries from the
 * MyTargetNativeAd holder and the mediator's AdInfo2 data. The ad object is kept weakly in viewRef
 * at construction and handed to the holder when the ad loads. reset clears the base state, calls
 * load on the holder and releases the mediator data.
 */
package p.haeg.adapters

import android.view.ViewGroup

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference

internal class MyTargetAdAdapter(
    adObject: Any,
    excludeActivities: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdInfo2,
    extractor: MyTargetNativeAd,
    eventBus: EventBus
) : ForegroundAwareAd(excludeActivities, eventBus), AdInfo3 {

    private var myTargetNativeAd: MyTargetNativeAd = extractor

    init {
        viewRef = WeakReference(adObject)
    }

    fun getNullValue(): Nothing? = null

    override fun getAdSdk(): AdSdk = AdSdk.MYTARGET

    override fun getAdHolder(): AdHolder<*> = myTargetNativeAd

    /**
     * The ad argument is ignored; this and getCreativeId both return the holder's SDK name.
     */
    override fun getMarkup(ad: Any?): String {
        return myTargetNativeAd.getSdkName()
    }

    override fun getAdType(): AdType =
        myTargetNativeAd.getAdFormatInfo()

    override fun getAdFormat(): AdCreativeType =
        myTargetNativeAd.getFormat()

    override fun onAdLoaded(ad: Any?) {
        // If viewRef is null, the holder keeps whatever reference it already had.
        viewRef?.let {
            myTargetNativeAd.setAdRef(it)
        }
    }

    fun trackImpression() {
        myTargetNativeAd.clear()
    }

    override fun getMediatorSdk(): AdSdk =
        mediatorExtraData.mediatorSdk

    override fun getAdUnitId(): String =
        mediatorExtraData.adUnitId

    override fun getPlacementId(): String? =
        mediatorExtraData.getPlacementId()

    override fun getCreativeId(): String? = myTargetNativeAd.getSdkName()

    override fun getAdPlacement(): String? = null

    override fun getAdMarkup(): String? = null

    /**
     * Null when the mediator's ad object is not a ViewGroup.
     */
    override fun getViewGroup(): ViewGroup? =
        mediatorExtraData.adObject as? ViewGroup

    override fun getAdSize(): AdDimensions = mediatorExtraData.getAdSize(adFormat)

    override fun reset() {
        super.reset()
        myTargetNativeAd.load()
        mediatorExtraData.release()
    }
}
