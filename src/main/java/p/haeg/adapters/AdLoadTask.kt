package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The AdColony full-screen ad's handler (AdColonyInterstitialAdapter2, AdColonyRewardedAdapter), as
 * the Bigo twin BigoAdLoader: the ad held weakly and handed to the creative-id reader on load, whose
 * name is the creative id (AdColonyCreativeData, ReflectionCreativeIdAdapter).
 */
class AdLoadTask(
    ad: Any?,
    activityNames: List<String>?,
    private val adInfo: AdInfo2?,
    private val creativeIdReader: BaseAdAdapter3<Any>,
    eventBus: EventBus?
) : ForegroundAwareAd(activityNames, eventBus), AdInfo3 {

    init {
        viewRef = WeakReference(ad)
    }

    override fun getAdSdk() = AdSdk.ADCOLONY

    override fun getMediatorSdk(): AdSdk = adInfo?.mediatorSdk ?: AdSdk.NONE

    override fun getAdUnitId(): String = adInfo?.adUnitId ?: ""

    override fun getPlacementId(): String? = adInfo?.placementId

    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String = creativeIdReader.getSdkName()

    override fun getAdMarkup(): String? = null

    override fun getMarkup(ad: Any?): String = creativeIdReader.getSdkName()

    override fun getAdSize(): AdDimensions = adInfo?.getAdSize(AdFormat.INTERSTITIAL) ?: AdDimensions(AdFormat.INTERSTITIAL)

    override fun getViewGroup() = adInfo?.adObject as? ViewGroup

    override fun getAdHolder(): AdHolder<Any> = creativeIdReader

    override fun getAdType(): AdType? = creativeIdReader.getAdFormatInfo()

    override fun onAdLoaded(ad: Any?) {
        viewRef?.let { creativeIdReader.setAdRef(it) }
    }

    override fun reset() {
        super.reset()
        viewRef?.clear()
        viewRef = null
        adInfo?.release()
        creativeIdReader.load()
    }
}
