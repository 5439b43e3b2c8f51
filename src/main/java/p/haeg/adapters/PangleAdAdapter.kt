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
    private val mediatorExtraData: MediatorExtraData,
    private val nativeFormatClass: AdType,
    private val adFormat: AdFormat,
    private val metaDataExtractor: BaseMetaDataExtractor<Any>,
    creativeTypeMap: List<String>?,
    eventBus: EventBus
) : ForegroundAwareAd(creativeTypeMap, eventBus),
    MetaDataExtractor {

    override fun loadAd() {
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
        metaDataExtractor.reset()
    }

    /**
     * The class check runs first, so PAGBannerAd is only tested when the Pangle SDK is present.
     */
    fun isPangleBannerAd(adObj: Any?) =
        ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && adObj is PAGBannerAd

    override fun getNativeAdView(): Nothing? = null

    override fun getInterstitialAdView(): Nothing? = null

    override fun getRewardedAdView(): Nothing? = null

    override fun getAdViewNone(): Nothing? = null

    override fun getAdNetworkTag() =
        mediatorExtraData.getAdNetworkTag()

    override fun getAdSize() =
        mediatorExtraData.getAdSize(AdFormat.BANNER)

    override fun getAdUnitId() =
        mediatorExtraData.adUnitId

    override fun getMediatorSdk() =
        mediatorExtraData.mediatorSdk

    override fun getMetaDataExtractor() =
        metaDataExtractor

    override fun getAdFormat() =
        metaDataExtractor.getAdFormat()

    /**
     * Banner, interstitial and rewarded take their type from the extractor. Any other format uses
     * the native format class passed in.
     */
    override fun getAdType() = when (adFormat) {
        AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED -> metaDataExtractor.getAdType()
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
        metaDataExtractor.setAdRef(WeakReference<Any?>(adObj))
    }
}
