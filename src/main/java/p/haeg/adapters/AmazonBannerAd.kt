/*
 * Describes an Amazon banner bid as an HTML creative for the foreground-aware ad base. Markup and
 * bid id are read fresh on each call from the bid response AmazonBidResolver finds for the bidding
 * object and mediator data. View, ad unit, placement, size and mediator come from the mediator
 * data and fall back to empty strings, null or defaults when it is absent.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class AmazonBannerAd(
    private val inAppBidding: InAppBidding,
    private val amazonConfig: AdNetworkConfig,
    private val mediatorExtraData: AdInfo2?,
    adConfig: EventBus?

) : ForegroundAwareAd(null, adConfig) {

    /**
     * Returns the response's creative id rather than HTML, or an empty string when no bid response
     * is found.
     */
    override fun getMarkup(adObject: Any?): String {
        val response: DTBAdResponse? = AmazonBidResolver.getAmazonBidResponse(inAppBidding, mediatorExtraData)
        return response?.crid ?: ""
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.AMAZON
    }

    fun getSdkName(): Nothing? {
        return null
    }

    override fun canShow(adParams: AdParams?): Boolean {
        // Shows only when params or tag are null or the tag is blank; any non-whitespace tag text
        // blocks showing.
        return adParams?.tag?.isBlank() ?: true
    }

    fun onAdExpired() {
        //do nothing
    }

    override fun getAdFormat(): AdCreativeType {
        return AdCreativeType.HTML
    }

    override fun getViewGroup(): ViewGroup? {
        // The mediator's ad object counts as the view only when it is a ViewGroup.
        return mediatorExtraData?.adObject as? ViewGroup
    }

    fun getAdObjectRef(): Nothing? {
        return null
    }

    fun getAdData(): Nothing? {
        return null
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData?.adUnitId ?: ""
    }

    fun getBidId(): String {
        val response: DTBAdResponse? = AmazonBidResolver.getAmazonBidResponse(inAppBidding, mediatorExtraData)
        return response?.bidId ?: ""
    }

    override fun onAdLoaded(adObject: Any?) {
        // do nothing
    }

    // The bid gives no ad placement, creative id, markup or data holder here (getMarkup above
    // answers with its creative id).
    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String? = null

    override fun getAdMarkup(): String? = null

    override fun getAdHolder(): AdHolder<*>? = null

    override fun getPlacementId(): String? {
        return mediatorExtraData?.placementId
    }

    override fun getAdSize(): AdDimensions {
        return mediatorExtraData?.getAdSize(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    }


    /**
     * The hierarchy listener is removed only when the bidding object is itself a ViewGroup;
     * mediator data is cleared after the base reset.
     */
    override fun reset() {
        (inAppBidding as? ViewGroup)?.setOnHierarchyChangeListener(null)
        super.reset()
        mediatorExtraData?.clear()
    }
}
