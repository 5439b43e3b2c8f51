/*
 * Presents a Viber Exchange ad through the AdHandler2 and AdInfo3 interfaces. Most answers are
 * delegated to the extractor or read from the ad-network properties. The SDK identity is fixed to
 * VIBER_EXCHANGE, and the mediation SDK given at construction is reported as the mediator.
 * Validity and showability are always true, and the lifecycle hooks do nothing.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class ViberExchangeAd(
    mediation: AdSdk,
    private val adObject: Any?,
    private val adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    private val extractor: BaseAdAdapter3<Any>,
) : AdHandler2, AdInfo3 {

    private val adSdk = mediation

    override fun getAdFormat() = extractor.getFormat()

    override fun getViewGroup() = adObject as? ViewGroup

    override fun getAdHolder(): BaseAdAdapter3<Any>? = extractor

    /**
     * getPlacementId and getAdPlacement both return the extractor's placement id.
     */
    override fun getPlacementId() = extractor.getPlacementId()

    override fun getAdPlacement() = extractor.getPlacementId()

    override fun getAdSdk() = AdSdk.VIBER_EXCHANGE

    override fun onStatusMessage(s: String?) {}

    override fun getMediatorSdk() = adSdk

    override fun getAdUnitId() = adQualityAdNetworkProperties.mediationAdUnitId

    override fun getAdMarkup() = extractor.getAdMarkupString()

    /**
     * The argument is ignored; the creative id from the properties is returned.
     */
    override fun getMarkup(o: Any?) = adQualityAdNetworkProperties.creativeId

    override fun getFilter() = extractor.adSdkInfo

    fun accepts(keyParams: AdParams?) = false

    /**
     * Only JSON data maps to NATIVE_AD; any other data type gives null.
     */
    override fun getAdType() = if (extractor.getDataType() == AdDataType.JSON) AdType.NATIVE_AD else null

    override fun onAdLoaded(ad: Any?) {
        // The ad is wrapped in a WeakReference before it reaches the extractor.
        extractor.getAdUnitKey(WeakReference(ad))
    }

    fun load() = extractor.load()

    override fun getAdSize(): AdDimensions = AdDimensions(adQualityAdNetworkProperties.adFormat)

    override fun subscribeToForeground() {}

    override fun isValid() = true
    override fun isShowable(): Boolean  = true

    fun getExtraParams() = null

    fun getExtraInfo() = null

    fun getExtraData() = null

    // The creative id is answered by getMarkup above.
    override fun getCreativeId(): String? = null

    override fun onActivityAvailable(activity: Activity?) {}

    override fun reset() {}
}
