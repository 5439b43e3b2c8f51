package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

/**
 * Exposes a Nimbus in-app bid as an ad handler. Markup and creative data come from dataExtractor,
 * unit and SDK data from mediatorData.
 */
class NimbusInAppBidding(
  private val inAppBidding: InAppBidding,
  val dataExtractor: NimbusBidAdapter,
  private val mediatorData: AdInfo2?,
  private val nativeAdType: AdType?,
  config: EventBus?
) : ForegroundAwareAd(null, config), AdInfo3 {

  fun onRelease() = Unit
  override fun getAdSdk(): AdSdk = AdSdk.NIMBUS

  fun resolveNull() = null

  override fun onAdLoaded(adObject: Any?) {
    // Only a weak reference is handed over, so the extractor does not keep the bid reachable.
    dataExtractor.setAdRef(WeakReference(inAppBidding))
  }

  override fun getAdUnitId() = mediatorData?.getAdUnitId() ?: ""

  override fun getAdFormat(): AdCreativeType {
    return dataExtractor.creativeFormat
  }

  /**
   * Null when there is no mediator data or its view is not a ViewGroup.
   */
  override fun getViewGroup() = mediatorData?.adObject as? ViewGroup
  override fun getMarkup(creativeId: Any?) = dataExtractor.creativeId
  fun getMraidMarkup() = dataExtractor.getMraidMarkup()
  fun getVastMarkup() = dataExtractor.getVastMarkup()

  override fun reset() {
    super.reset()
    // Forgets the parsed bid, so the next load fetches its markup, then clears the mediator data.
    dataExtractor.clear()
    mediatorData?.clear()
  }

  // region AdInfo3 Interface Implementation

  // Core interface
  override fun getAdMarkup(): String? = getMraidMarkup()
  // Core properties
  override fun getAdType(): AdType? = nativeAdType
  fun isFullscreen(): Boolean = false
  /**
   * Falls back to NONE when there is no mediator data.
   */
  override fun getMediatorSdk(): AdSdk = mediatorData?.getMediatorSdk() ?: AdSdk.NONE
  override fun getCreativeId(): String? = mediatorData?.getCreativeId()
  // As the other ads of this kind: the placement from the mediator's data; no ad placement.
  override fun getPlacementId(): String? = mediatorData?.placementId
  override fun getAdPlacement(): String? = null
  // Ad unit config
  override fun getAdSize(): AdDimensions = mediatorData?.getAdSize(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)
  /**
   * The same extractor that supplies the markup also serves as the data holder.
   */
  override fun getAdHolder(): NimbusBidAdapter = dataExtractor
}
