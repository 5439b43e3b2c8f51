/*
 * Base wrapper that connects one ad's AdNetworkParams and optional AdFlowManager to a fullscreen
 * visibility tracker and to the params' event bus. Construction configures the tracker with the ad
 * format, the activity class names from the flow manager's ad context, and onActivityDisplayed as
 * its callback. The load, display, click and close callbacks publish AdEvent2 events on the bus.
 * Display also reports user consumption, tracks the impression and subscribes the two force-close
 * handlers, which show() unsubscribes again. show(), also reached from release(), tears the
 * wrapper down and drops the flow manager, after which onAdClosed and reportImpression no longer
 * reach it.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractAdWrapper(
    @get:JvmName("adNetworkParamsValue") protected val adNetworkParams: AdNetworkParams,
    protected var mediatorData: AdFlowManager?,
) :
    VerifiedAd {

    private val cacheHelper: FullScreenVisibilityTracker = FullScreenVisibilityTracker()
    val webViewExtractor: WebViewExtractor = WebViewExtractor()
    /**
     * Read once at construction and used for publishing and unsubscribing, while registerTimeouts
     * subscribes through adNetworkParams.eventBus.
     */
    protected val eventDispatcher = adNetworkParams.eventBus
    // The subclasses name the same bus eventBus.
    protected val eventBus: EventBus get() = eventDispatcher
    val isReady = AtomicBoolean(false)

    init {
        // This runs in the base constructor, so an override of initAdFormat runs before the
        // subclass's own properties are initialized.
        initAdFormat(
            adNetworkParams.mediatorExtraData.adFormat,
            mediatorData?.let { d -> d.adContext?.displayActivityClassNameList },
            ::onActivityDisplayed
        )
    }

    protected open fun isAdUnitValid(activityClass: List<String>?): Boolean {
        return cacheHelper.hasAvailableSdk(activityClass)
    }

    override fun getAdInfo(): AdNetworkParams {
        return adNetworkParams
    }

    // The Java subclasses ask for the same params as getNetworkParams(), the Kotlin ones as
    // getAdNetworkParams().
    fun getNetworkParams(): AdNetworkParams = adNetworkParams

    fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    protected open fun trackImpression(pActivity: Any?) {
        cacheHelper.invokeIfVisible(pActivity)
    }

    protected open fun initAdFormat(
        adFormat: AdFormat,
        adExtraList: List<String>?,
        cb: ((Activity?) -> Unit)?
    ) {
        cacheHelper.configure(adFormat, adExtraList, cb)
    }

    /**
     * The order is global user-consumed event, then this ad's displayed event, then the
     * impression, then the force-close handlers. Every display subscribes those handlers again.
     */
    protected open fun onAdDisplayed(pActivity: Any?) {
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventDispatcher.publish(AdEvent2.ON_AD_DISPLAYED, pActivity)
        trackImpression(pActivity)
        registerTimeouts()
    }

    protected open fun onBeforeShow() {}

    protected open fun onAfterShow() {}

    protected open fun reset() {
        cacheHelper.reset()
    }

    open fun onActivityDisplayed(activity: Activity?) {
        eventDispatcher.publish(AdEvent2.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    override fun onAdLoaded(pAdObject: Any?) {
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventDispatcher.publish(AdEvent2.ON_AD_LOADED, pAdObject)
    }

    override fun load(pReloadAdObject: Any?) {
        // A reload object goes down the whole display path, including subscribing the force-close
        // handlers.
        onAdDisplayed(pReloadAdObject)
    }

    override fun show() {
        reset()
        // Unsubscribes with the same function references that registerTimeouts used, so the
        // handlers stop reporting once the ad is torn down.
        eventDispatcher.unsubscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
            ::beforeAdForceCloseTimeLimit
        )
        eventDispatcher.unsubscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
            ::beforeAdForceCloseClickThreshold
        )
        adNetworkParams.destroy()
        webViewExtractor.cancel()
        mediatorData?.release()
        // Cleared after release, so onAdClosed, reportImpression and adExtraList see null from
        // here on.
        mediatorData = null
    }

    // Callers release a network ad through release(); the bases write that teardown as show().
    override fun release() {
        show()
    }

    override fun onAdClicked() {
        eventDispatcher.publish(AdEvent2.ON_AD_CLICKED, true)
    }

    protected fun trackUserConsumed(pAdObject: Any?) {
        // Publishes on the AdQualityManager's dispatcher, not on this ad's bus, and only while an
        // observer is active for the ad object.
        if (LifecycleObserverRegistry.isObserverActive(pAdObject)) {
            AdQualityManager.getInstance().dispatcher.publish(
                AdEvent2.APP_ON_USER_CONSUMED,
                pAdObject
            )
        }
    }

    override fun onAdClosed() {
        mediatorData?.stopSecondaryFlow()
        eventDispatcher.publish(AdEvent2.ON_AD_CLOSED, null)
    }

    override fun reportImpression() {
        mediatorData?.startFullscreenFlow()
    }

    private fun registerTimeouts() {
        adNetworkParams.eventBus.subscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
            ::beforeAdForceCloseTimeLimit
        )

        adNetworkParams.eventBus.subscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
            ::beforeAdForceCloseClickThreshold
        )
    }

    /**
     * Reports through the params' callbacks. Nothing is reported when callbacks or adEventReporter
     * is null.
     */
    open fun beforeAdForceCloseTimeLimit(activity: Activity?) {
        adNetworkParams.callbacks?.adEventReporter?.reportTimeLimit(adNetworkParams)
    }

    open fun beforeAdForceCloseClickThreshold(activity: Activity?) {
        adNetworkParams.callbacks?.adEventReporter?.reportClicksThreshold(adNetworkParams)
    }

    // The subclasses name the flow manager adFlowManager.
    protected val adFlowManager: AdFlowManager? get() = mediatorData

    /**
     * Null when there is no flow manager or when it has no ad context.
     */
    protected val adExtraList: List<String>?
        get() = mediatorData?.let { d -> d.adContext?.displayActivityClassNameList }

    // Named apart on the JVM: getNetworkParams() above is the Java subclasses' accessor.
    @get:JvmName("networkParamsValue")
    protected val networkParams: AdNetworkParams
        get() = adNetworkParams
}
