package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import java.lang.ref.WeakReference

/**
 * Adapter for ads served through Pangle. View and metadata lookups go through the mediator's extra
 * data and the metadata extractor.
 */
internal class PangleAdAdapter(
    private val mediatorExtraData: AdInfo2,
    private val nativeFormatClass: AdType,
    private val adFormat: AdFormat,
    private val metaDataExtractor: BaseAdAdapter3<*>,
    creativeTypeMap: List<String>?,
    eventBus: EventBus
) : ForegroundAwareAd(creativeTypeMap, eventBus),
    AdInfo3 {

    fun loadAd() {
        metaDataExtractor.load()
    }

    /**
     * Returns the SDK name from the extractor and does not read the ad response.
     */
    override fun getMarkup(adResponse: Any?): String {
        return metaDataExtractor.getSdkName()
    }

    /**
     * Clears the base state first, then the extractor's.
     */
    override fun reset() {
        super.reset()
        metaDataExtractor.clear()
    }

    /**
     * The class check runs first, so PAGBannerAd is only tested when the Pangle SDK is present.
     */
    fun isPangleBannerAd(adObj: Any?) =
        ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && adObj is PAGBannerAd

    fun getNativeAdView(): Nothing? = null

    fun getInterstitialAdView(): Nothing? = null

    fun getRewardedAdView(): Nothing? = null

    fun getAdViewNone(): Nothing? = null

    // As the other ads of this kind: the placement from the mediator's data; the parser gives no
    // placement, creative id or markup of its own here (getMarkup answers with its SDK name).
    override fun getPlacementId(): String? = mediatorExtraData.placementId

    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String? = null

    override fun getAdMarkup(): String? = null

    fun getAdNetworkTag() =
        mediatorExtraData.getNetworkName()

    override fun getAdSize() =
        mediatorExtraData.getAdSize(AdFormat.BANNER)

    override fun getAdUnitId() =
        mediatorExtraData.adUnitId

    override fun getMediatorSdk() =
        mediatorExtraData.mediatorSdk

    override fun getAdHolder() =
        metaDataExtractor

    override fun getAdFormat() =
        metaDataExtractor.getFormat()

    /**
     * Banner, interstitial and rewarded take their type from the extractor. Any other format uses
     * the native format class passed in.
     */
    override fun getAdType() = when (adFormat) {
        AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED -> metaDataExtractor.getAdFormatInfo()
        else -> nativeFormatClass
    }

    override fun getViewGroup(): ViewGroup? {
        val adObj = mediatorExtraData.getAdObject()
        return when {
            adObj is ViewGroup -> adObj
            // A Pangle banner wraps its view, so the view is taken from the banner ad
            adFormat == AdFormat.BANNER && isPangleBannerAd(mediatorExtraData.getAdObject()) ->
                (mediatorExtraData.getAdObject() as PAGBannerAd).getBannerView() as? ViewGroup
            else -> null
        }
    }

    override fun getAdSdk() = AdSdk.PANGLE

    @Synchronized
    override fun onAdLoaded(adObject: Any?) {
        // For a Pangle banner the extractor gets the banner view, not the PAGBannerAd. The
        // reference is weak, so the extractor does not keep the ad alive.
        val adObj: Any? = if (adFormat == AdFormat.BANNER && isPangleBannerAd(adObject)) {
            (adObject as PAGBannerAd).getBannerView()
        } else adObject
        // The Pangle parsers hold Any or Any?: the reference is the same object either way.
        @Suppress("UNCHECKED_CAST")
        (metaDataExtractor as BaseAdAdapter3<Any?>).setAdRef(WeakReference<Any?>(adObj))
    }
}
