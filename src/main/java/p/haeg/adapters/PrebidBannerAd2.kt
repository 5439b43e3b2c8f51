/*
 * Presents a Prebid in-app bidding result as a foreground-aware ad and an AdInfo3, answering
 * metadata queries from two sources. The PrebidBaseAdapter extractor supplies the bid payload,
 * MRAID content, VAST XML and creative type. The optional mediator AdInfo2 supplies the placement
 * id, size, ad unit, view group and mediator SDK; when it is null, these fall back to banner size,
 * an empty string or NONE. Loading hands the extractor a newly built ad object, and reset tears
 * that wiring back down.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class PrebidBannerAd2(
    val bidding: InAppBidding,
    excludedClasses: List<String>?,
    private val dataExtractor: PrebidBaseAdapter,
    private val mediatorAdData: AdInfo2?,
    private val adContext: AdType?,
    eventBus: EventBus?
) : ForegroundAwareAd(excludedClasses, eventBus), AdInfo3 {

    /**
     * The ad argument is ignored; the markup always comes from the extractor's bid payload.
     */
    override fun getMarkup(ad: Any?): String {
        return dataExtractor.extractBidPayload()
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.PREBID
    }

    override fun getPlacementId(): String? {
        return mediatorAdData?.placementId
    }

    override fun onAdLoaded(ad: Any?) {
        // The extractor gets only a weak reference, so it does not keep the built ad object alive.
        dataExtractor.setAdRef(WeakReference(AdObjectFactory.getAdObject(bidding, mediatorAdData)))
    }

    fun onDismiss() = Unit

    override fun getAdSize(): AdDimensions {
        return mediatorAdData?.getAdSize(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)
    }

    override fun getAdFormat(): AdCreativeType {
        return dataExtractor.format
    }

    override fun getViewGroup(): ViewGroup? {
        // Null when there is no mediator data or its ad object is not a ViewGroup.
        return if (mediatorAdData?.adObject is ViewGroup) {
            mediatorAdData.adObject as ViewGroup
        } else {
            null
        }
    }

    override fun getAdUnitId(): String {
        return mediatorAdData?.adUnitId ?: ""
    }

    override fun getAdHolder(): PrebidBaseAdapter {
        return dataExtractor
    }

    override fun getAdType(): AdType? {
        return adContext
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorAdData?.mediatorSdk ?: AdSdk.NONE
    }

    override fun getAdMarkup(): String? {
        return dataExtractor.mraidContent
    }

    fun getPrebidKey(): String? {
        return dataExtractor.vastXml
    }

    fun getUnsupportedDetails(): Nothing? = null

    fun getUnsupportedExtras(): Nothing? = null

    // No ad placement or creative id is read from a Prebid bid here.
    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String? = null

    override fun reset() {
        // Only a bidding object that is a ViewGroup has its hierarchy listener cleared, and
        // mediator data is released after the base reset.
        val viewGroup = bidding as? ViewGroup
        viewGroup?.setOnHierarchyChangeListener(null)
        super.reset()
        mediatorAdData?.release()
    }
}
