/*
 * Wraps an AdMob ad served through a mediator and answers the tracking engine's identity queries
 * (markup, ad unit, size, placement, mediator) from the mediator's AdInfo2 and an optional
 * BaseAdAdapter3 listener. The ad is held only through a weak reference. When the ad loads, that
 * reference is handed to the listener, which reads creative data from it. After reset the listener
 * is gone and the mediator data is cleared, so listener-backed queries return null and getMarkup
 * falls back to the network name or "".
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdMobAdapter2(
    adRef: Any?,
    scope: List<String>?,
    eventBus: EventBus?,
    private val adFormat: AdFormat,
    private var mediatorExtraData: AdInfo2,
    private var adapterListener: BaseAdAdapter3<Any>?
) : ForegroundAwareAd(scope, eventBus) {

    init {
        // A null adRef still gives a WeakReference, whose get() returns null.
        viewRef = WeakReference(adRef)
    }

    override fun reset() {
        super.reset()
        // With the listener dropped, getMarkup, getAdMarkup and getAdHolder stop reaching it.
        adapterListener = null
        mediatorExtraData.clear()
    }

    // LevelPlay, ironSource and MAX prefer the passed object; other mediators prefer the stored ad object
    fun resolveAdObject(adObject: Any?): Any? {
        val sdkHasAdObject =
            mediatorExtraData.mediatorSdk == AdSdk.LEVELPLAY ||
                    mediatorExtraData.mediatorSdk == AdSdk.IRONSOURCE ||
                    mediatorExtraData.mediatorSdk == AdSdk.MAX

        if (sdkHasAdObject) {
            // For example, under MAX a non-null adObject wins, and getView() is used only when it
            // is null.
            return adObject ?: getView()
        }
        // Any other mediator, such as a direct AdMob setup, uses the stored view first.
        return getView() ?: adObject
    }

    override fun getMarkup(adObject: Any?): String {
        // Empty strings count as missing: an empty ad unit key falls through to the network name,
        // and an empty name falls through to "".
        adapterListener
            ?.getAdUnitKey(resolveAdObject(adObject))
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        mediatorExtraData.getNetworkNameFor(getMediatorSdk(), getAdSdk())
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        return ""
    }

    override fun getAdSdk(): AdSdk = AdSdk.ADMOB

    fun onDestroy() {
        adapterListener?.clear()
    }

    override fun getAdUnitId(): String = mediatorExtraData.adUnitId

    override fun getAdMarkup(): String? = adapterListener?.getPlacementId()

    fun getExtra(): String? = null

    override fun onAdLoaded(adObject: Any?) {
        // The listener gets the stored weak reference, not the adObject argument; nothing happens
        // if either is null.
        viewRef?.let { adapterListener?.setAdRef(it) }
    }

    fun getSdkVersion(): String? = mediatorExtraData.adUnitId

    override fun getAdSize(): AdDimensions = mediatorExtraData.getAdSize(adFormat)

    override fun getMediatorSdk(): AdSdk = mediatorExtraData.mediatorSdk

    override fun getAdHolder(): BaseAdAdapter3<Any>? {
        return adapterListener
    }

    fun getNullValue(): Nothing? {
        return null
    }

    // As the other ads of this kind: the placement from the mediator's data; no ad placement or
    // creative id is read from an AdMob ad here.
    override fun getPlacementId(): String? = mediatorExtraData.placementId

    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String? = null
}
