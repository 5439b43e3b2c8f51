/*
 * Defers the real verified ad until the mediated ad's full-screen activity appears. Init
 * configures a visibility tracker with the format, activity class names and onAdActivityDisplayed,
 * and creates an event tracker on the event bus. That callback builds the nested ad from the
 * factory and replays loaded and load with the activity. Until then, click, close, impression,
 * release, listener and stop calls do nothing, and the result is UNKNOWN. show tears everything
 * down and drops all references, so afterwards getAdInfo throws.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat

class MediatedAdWrapper(
    private var adapterFactory: AdapterFactory3?,
    private var adNetworkParams: AdNetworkParams?,
    private var activityClassNames: List<String>?
) : VerifiedAd {

    private val eventCallbacks: FullScreenVisibilityTracker = FullScreenVisibilityTracker()
    private var resourceHolder: AdEventTracker? = null

    init {
        // With null params, neither the tracker nor the resource holder is set up.
        adNetworkParams?.let {
            val format = it.mediatorExtraData.adFormat

            loadAd(format, activityClassNames, this::onAdActivityDisplayed)

            resourceHolder = AdEventTracker(it.eventBus).apply {
                create { }
            }
        }
    }

    private var loadedAd: VerifiedAd? = null

    fun loadAd(adFormat: AdFormat, activityClassNames: List<String>?, callback: ((Activity?) -> Unit)?) {
        eventCallbacks.configure(adFormat, activityClassNames, callback)
    }

    fun trackEvent(ad: Any?) {
        // The ad is forwarded only if the tracker's visibility check passes.
        eventCallbacks.invokeIfVisible(ad)
    }

    override fun load(loadedAd: Any?) {
        trackEvent(loadedAd)
    }


    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    override fun getAdInfo(): AdNetworkParams {
        return adNetworkParams ?: throw IllegalStateException("AdNetworkParams is null. It may have been released.")
    }


    override fun getSdkType() = adNetworkParams?.mediatorExtraData?.mediationSdk ?: AdSdk.NONE

    override fun onAdLoaded(loadedAd: Any?) {
        // ON_AD_LOADED is published, then the ad is reported as not verified with
        // AD_VALIDATED_ON_DISPLAY, which defers verification to display time.
        adNetworkParams?.eventBus?.publish(AdEvent2.ON_AD_LOADED, loadedAd)

        adNetworkParams?.let { params ->
            val info = params.mediatorExtraData
            params.callbacks?.onAdNotVerified(
                info.adObject, info.adFormat,
                info.mediationSdk,
                info.placementId, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                params.listener
            )
        }
    }

    override fun onAdClicked() {
        loadedAd?.onAdClicked()
    }

    override fun onAdClosed() {
        loadedAd?.onAdClosed()
    }

    override fun reportImpression() {
        loadedAd?.reportImpression()
    }

    /**
     * Callback executed when the mediated ad's activity is displayed.
     * Creates the nested ad using the factory and forwards the activity to it.
     */
    fun onAdActivityDisplayed(activity: Activity?) {
        val factory = adapterFactory
        val params = adNetworkParams
        // A null factory or null params leaves loadedAd null, replacing any nested ad set earlier.
        val nestedAd = params?.let {
            factory?.createAdapter(it)
        }

        this.loadedAd = nestedAd

        // If the nested ad creation succeeded, forward lifecycle events to it.
        nestedAd?.let {
            it.onAdLoaded(activity)
            it.load(activity)
        }
    }

    override fun show() {
        // The order is: reset the callbacks, release the tracker, show the nested ad, then null
        // the references. The nested ad must be shown before loadedAd is cleared.
        clearCallbacks()
        // Release resources first
        resourceHolder?.releaseResources()
        resourceHolder = null

        loadedAd?.show()

        // Clear references
        loadedAd = null
        adapterFactory = null
        adNetworkParams = null
        activityClassNames = null
    }

    override fun release() {
        loadedAd?.release()
    }

    override fun getVerificationResult(): AdResult {
        return loadedAd?.getVerificationResult() ?: AdResult(AdStateResult.UNKNOWN)
    }

    override fun clearListener() {
        loadedAd?.clearListener()
    }

    override fun onStop() {
        loadedAd?.onStop()
    }

    fun clearCallbacks() {
        eventCallbacks.reset()
    }
}
