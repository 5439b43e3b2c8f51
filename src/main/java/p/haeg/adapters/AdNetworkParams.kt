/*
 * Holds the per-ad state that an adapter shares across its parts: the mediator's extra data, the
 * event bus, the optional listener and bidding, a weakly held ad view, and mutable load flags and
 * ad objects. Adapters read this state through the Kotlin properties or through the getter-style
 * methods. The optional setters change it, and destroy() tears it down. The FACTORY companion
 * builds an instance with default, empty values.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.listeners.AHListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

class AdNetworkParams(
    val callbacks: ImpressionTracker?,
    @get:JvmName("mediatorExtraData") val mediatorExtraData: AdInfo2,
    adView: Any?,
    @get:JvmName("eventBus") val eventBus: EventBus,
    val listener: AHListener? = null,
    val bidding: InAppBidding? = null
) {
    /**
     * Held weakly so these params do not keep the ad view alive; adView returns null once the view
     * is collected or after destroy clears the reference.
     */
    private var adViewRef: WeakReference<Any?> = WeakReference(adView)
    var adContainer: ViewGroup? = null
    @set:JvmName("adObject")
    var adObject: AdHolder<*>? = null
    var placementId: String = ""
    var isReady: Boolean = false
    var isLoaded: Boolean = false
    @set:JvmName("boundObject")
    var boundObject: Any? = null
    var player: ScarBiddingRedirectData? = null
    @get:JvmName("scope")
    val scope: CoroutineScope = CoroutineScopeHolder.scope

    @get:JvmName("adView")
    val adView: Any?
        get() = adViewRef.get()

    // The callers also read these in getter form.
    fun getMediatorExtraData(): AdInfo2 = mediatorExtraData

    fun getAdInfo(): AdInfo2 = mediatorExtraData

    fun getEventBus(): EventBus = eventBus

    fun getScope(): CoroutineScope = scope

    fun getAdView(): Any? = adView

    /**
     * Returns the same weakly held view as getAdView, not adObject.
     */
    fun getAd(): Any? = adView

    fun getInAppBidding(): InAppBidding? = bidding

    fun setBoundObject(boundObject: Any?) {
        this.boundObject = boundObject
    }

    fun setAdObject(adObject: AdHolder<*>?) {
        this.adObject = adObject
    }

    fun setAdView(adView: Any?) {
        // Swaps in a new weak reference instead of clearing the old one, so earlier readers of
        // adViewRef are unaffected.
        adViewRef = WeakReference(adView)
    }

    /**
     * Is true only when callbacks is non-null and its getAd() returns non-null; a missing tracker
     * gives false rather than throwing.
     */
    fun hasCallbacks(): Boolean = callbacks?.getAd() != null
    fun hasBidding(): Boolean = bidding != null
    fun hasPlayer(): Boolean = player != null

    /**
     * Releases the extra data first, then drops the view, the ad object and the player (clearing
     * its raw tag before nulling it), and cancels the scope last through CoroutineScopeHolder,
     * since scope is the holder's own scope.
     */
    fun destroy() {
        mediatorExtraData.release()
        adViewRef.clear()
        adObject = null
        player?.clearRawTag()
        player = null
        CoroutineScopeHolder.cancelScope(scope)
    }

    companion object FACTORY {
        /**
         * Builds params with a new tracker, extra data for AdSdk.NONE with a bare Any() object and
         * BANNER format, no ad view, and an event bus on the holder's scope.
         */
        fun create(): AdNetworkParams =
            AdNetworkParams(ImpressionTracker(), AdInfo2(AdSdk.NONE, Any(), AdFormat.BANNER), null, EventBus(CoroutineScopeHolder.scope))
    }
}
