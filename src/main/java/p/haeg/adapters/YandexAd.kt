/*
 * Wraps a Yandex ad for monitoring, keeping only a weak reference to the ad and answering metadata
 * queries from the mediator's data or the extractor. The markup falls back to the mediator's
 * network name when the extractor reports no SDK name. Reset drops the ad reference and clears
 * both helpers.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class YandexAd(
    ad: Any,
    additionalFilterClasses: List<String>?,
    private val adFormat: AdFormat,
    mediatorExtraData: AdInfo2,
    extractor: BaseAdAdapter3<Any>,
    eventBus: EventBus
) : ForegroundAwareAd(additionalFilterClasses, eventBus),
    AdInfo3 {

    private val mediatorExtraData: AdInfo2
    private val extractor: BaseAdAdapter3<Any>

    init {
        this.mediatorExtraData = mediatorExtraData
        this.extractor = extractor
        viewRef = WeakReference(ad)
    }

    fun getDefaultValue(): String {
        return ""
    }

    override fun getMarkup(adObject: Any?): String {
        val bid: String =
            extractor.getSdkName()
        // An empty SDK name, not a missing one, triggers the fallback; a null network name then
        // becomes an empty string.
        if (bid.isEmpty()) {
            return mediatorExtraData.getNetworkNameFor(getMediatorSdk(), getAdSdk()) ?: ""
        }
        return bid
    }

    override fun getAdHolder(): AdHolder<Any> {
        return extractor
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.YANDEX
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getViewGroup(): ViewGroup? {
        val adView = mediatorExtraData.adObject
        // Only a ViewGroup mediator object counts; any other object, or none, gives null.
        if (adView is ViewGroup) {
            return adView
        }
        return null
    }

    override fun getAdType(): AdType? {
        return extractor.getAdFormatInfo()
    }

    override fun onAdLoaded(adObject: Any?) {
        // Does nothing once reset has cleared viewRef.
        viewRef?.let {
            extractor.getAdUnitKey(it)
        }
    }

    override fun reset() {
        super.reset()
        // Clearing the WeakReference before dropping it also empties it for anything else holding
        // that same reference object.
        viewRef?.clear()
        viewRef = null
        extractor.load()
        mediatorExtraData.clear()
    }

    override fun getAdMarkup(): String? {
        return mediatorExtraData.adMarkup
    }

    override fun getAdFormat(): AdCreativeType {
        return extractor.getFormat()
    }

    fun getStringData(): String? {
        return extractor.getData() as? String
    }

    fun getData(): String? {
        return extractor.getData() as? String
    }

    fun getNoData(): Void? {
        return null
    }

    // As the other ads of this kind: the placement from the mediator's data; no ad placement or
    // creative id is read from a Yandex ad here.
    override fun getPlacementId(): String? = mediatorExtraData.placementId

    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String? = null

    override fun getAdSize(): AdDimensions {
        // The size comes from the format fixed at construction, not from the loaded ad.
        return AdDimensions(adFormat)
    }
}
