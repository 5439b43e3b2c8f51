/*
 * Wraps an AppLovin native ad that arrives through a mediator. It holds the ad view weakly and
 * builds an AppLovinNativeAdapter from the AppLovin native network config and the "placement_id"
 * value. Placement and creative ids come from that adapter, except that MAX mediation prefers the
 * creative id in the mediator data. Unit id and size come from the ad view when it is a MaxAd.
 * onAdLoaded passes the loaded view to the adapter, and destroyAd drops the view, clears the
 * mediator data and adapter state, and releases the adapter.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference

class MaxNativeAdWrapper(adView: Any, val mediatorExtraData: AdInfo2) : BaseAdWrapper() {

    /**
     * The reference is weak, so once the view is collected, maxAd is null and the unit id and size
     * fall back to defaults.
     */
    var adViewRef: WeakReference<Any?>? = null

    var adHandler: AppLovinNativeAdapter? = null

    override fun getMediatorSdk(): AdSdk = mediatorExtraData.mediatorSdk
    override fun getAdSdk(): AdSdk = AdSdk.APPLOVIN

    init {
        adViewRef = WeakReference(adView)
        adHandler =
            AppLovinNativeAdapter(
                getNetworkConfig(),
                mediatorSdk,
                AdFormat.NATIVE,
                mediatorExtraData.getStringOrDefault("placement_id"),
            )
    }

    fun getNetworkConfig(): AdNetworkConfig7? {
        val wrapper =
            AdapterManager.defaultInstance().getWrapper(AdSdk.APPLOVIN, AdFormat.NATIVE)
        // A null wrapper passes through this cast. A non-null wrapper of another type throws
        // ClassCastException while the object is being constructed.
        return wrapper as AdNetworkConfig7?
    }

    val networkInstanceName: String?
        get() = mediatorExtraData.networkName

    override fun getPlacementId(): String? = adHandler?.getEventId()

    override fun getCreativeId(): String {
        // For MAX, try the cas id from the mediator data first.
        if (mediatorSdk == AdSdk.MAX) {
            val casId = mediatorExtraData.creativeId
            // A null or empty id falls through to the adapter's ad id, and to "" when the adapter
            // has been released.
            if (!casId.isNullOrEmpty()) {
                return casId
            }
        }
        val creative = adHandler?.getAdId() ?: ""
        return creative
    }

    override fun getAdType(): AdType? = AdType.NATIVE_AD

    val adView: Nothing? = null
    val videoView: Nothing? = null
    val rewardView: Nothing? = null

    override fun getViewGroup(): ViewGroup? = null

    override fun getAdUnitId(): String {
        return maxAd?.adUnitId ?: ""
    }

    override fun getAdSize(): AdDimensions {
        // For example, a MaxAd of size 320x50 gives AdDimensions(320, 50), while a missing or
        // non-MaxAd view gives AdDimensions(AdFormat.NATIVE).
        return when (val size = maxAd?.size) {
            null -> {
                AdDimensions(AdFormat.NATIVE)
            }

            else -> {
                AdDimensions(size.width, size.height)
            }
        }
    }

    override fun onActivityAvailable(activity: Activity?) {
    }

    override fun onAdLoaded(adView: Any?) {
        // Only the adapter receives the new view; adViewRef keeps the constructor's view, so maxAd
        // still reads that one.
        adHandler?.setAdRef(WeakReference(adView))
    }

    override fun reset() {
    }

    fun pauseAd() {
        // Unlike destroyAd, this keeps the adapter, so the ids are still read from it afterwards.
        adHandler?.clear()
    }

    override fun getAdHolder(): AdHolder<Any>? {
        return adHandler
    }

    /**
     * Afterwards placementId and getAdHolder return null, and getCreativeId falls back to the
     * cas id or "".
     */
    fun destroyAd() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clear()
        adHandler?.clearState()
        adHandler = null
    }

    val maxAd: MaxAd?
        get() {
            // A collected view and a non-MaxAd object both give null. If the view is collected
            // between the two get() calls, the nullable cast returns null.
            return if (adViewRef?.get() is MaxAd)
                adViewRef?.get() as MaxAd?
            else {
                null
            }
        }
}
