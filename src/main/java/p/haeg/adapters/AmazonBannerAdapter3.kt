/*
 * Reports an APS banner served through a MAX mediation adapter, mainly by finding its creative id.
 * When the ad loads, onAdLoaded reads the bid id from the ApsAdView and calls loadCrid. loadCrid
 * first tries resolveCrid once; if that fails, it starts a DynamicPoller that retries resolveCrid
 * and blocks until the poller finishes. The answer is cached in cachedCrid, and getMarkup prefers
 * that cache, then the DTBAdResponse's crid, then a fresh lookup. reset stops any running poller
 * and releases the mediator data.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.amazon.aps.ads.ApsAd
import com.amazon.aps.ads.ApsAdView
import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import kotlinx.coroutines.CoroutineScope

class AmazonBannerAdapter3(
    private val mediatorExtraData: AdInfo2?,
    private val adResponse: Any?,
    eventBus: EventBus?,
    private val adNetworkCoroutineScope: CoroutineScope,
    private val bannerConfig: BannerConfig
) : ForegroundAwareAd(null, eventBus) {

    fun getAdDisplay(): Void? = null

    fun getTimer(): Void? = null

    /**
     * Kept so reset can stop a poll still in progress; null when no poll has been started or after
     * reset.
     */
    private var poller: DynamicPoller<String>? = null

    /**
     * Set by onAdLoaded; resolveCrid takes the crid of the APS ad whose bid id equals this.
     */
    private var apsBidId: String? = null

    /**
     * Empty until onAdLoaded stores a result; getMarkup treats a blank value as not yet known.
     */
    private var cachedCrid: String = ""

    override fun getMarkup(adObject: Any?): String {
        if (cachedCrid.isNotBlank()) return cachedCrid

        // The cast below refers to DTBAdResponse, so it is reached only when that class can be
        // loaded.
        if (!ClassUtils.isClassAvailable("com.amazon.device.ads.DTBAdResponse")) return ""
        (adResponse as? DTBAdResponse)?.crid?.let {
            return it
        }
        return resolveCrid() ?: ""
    }

    override fun canShow(adParams: AdParams?): Boolean {
        // True only when the params are null or their tag is null or blank; for example, tag "x"
        // gives false.
        return adParams?.tag.isNullOrBlank()
    }

    override fun reset() {
        super.reset()
        mediatorExtraData?.release()
        poller?.stop()
        poller = null
    }

    override fun getAdSdk(): AdSdk = AdSdk.AMAZON

    fun onRefresh() {

    }

    override fun getAdFormat(): AdCreativeType {
        return AdCreativeType.HTML
    }

    override fun getViewGroup(): ViewGroup? {
        return mediatorExtraData?.adObject as? ViewGroup
    }
    override fun getAdUnitId(): String {
        return mediatorExtraData?.adUnitId ?: ""
    }

    fun getBidId(): String? {
        return apsBidId
    }

    override fun onAdLoaded(adObject: Any?) {
        // Guards the ApsAdView cast the same way; any other object leaves apsBidId null.
        if (!ClassUtils.isClassAvailable("com.amazon.aps.ads.ApsAdView")) return
        val adView = adObject as? ApsAdView
        apsBidId = adView?.bidId

        // This can block the calling thread while the poller runs.
        cachedCrid = loadCrid()
    }

    // The bid gives no ad placement, creative id, markup or data holder here (getMarkup above
    // answers with its creative id).
    override fun getAdPlacement(): String? = null

    override fun getCreativeId(): String? = null

    override fun getAdMarkup(): String? = null

    override fun getAdHolder(): AdHolder<*>? = null

    override fun getPlacementId(): String? {
        return mediatorExtraData?.placementId
    }

    override fun getAdSize(): AdDimensions {
        return mediatorExtraData?.getAdSize(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    }

    /**
     * Returns the direct lookup if it succeeds. Otherwise it polls with the configured delay,
     * interval and attempt limit and returns an empty string if no value was reported.
     */
    private fun loadCrid(): String {
        resolveCrid()?.let { return it }
        var result: String? = null

        val cfg = bannerConfig.cidPollerConfig
        // Polls until the creative id of the matching APS ad can be read
        poller = DynamicPoller.start(
            pollerConfig = PollerConfig(
                startDelay = cfg.initialDelayMS,
                intervalMs = cfg.timeoutMS,
                attemptLimit = cfg.maxIteration,
                retryCount = cfg.delayMultiplier,
                coroutineScope = adNetworkCoroutineScope,
                primaryTag = "am_mx_dbrg_c_p_k",
                secondaryTag = this::class.simpleName
            ),
            content = { resolveCrid() },
            callback = { result = it }
        )

        // Waits so that result holds what the callback set before the function returns.
        poller?.waitHereToFinish()

        return result ?: ""
    }

    /**
     * Finds the MAX adapter listener inside adResponse by reflection, collects its ApsAd objects
     * and takes the crid whose bid id equals apsBidId. If several ads match, the last one wins.
     */
    private fun resolveCrid(): String? {
        var crid = ""
        // When either class is missing, the block is skipped and "" is returned instead of null,
        // so loadCrid returns at once without polling.
        if (ClassUtils.isClassPresent("com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener") &&
            ClassUtils.isClassAvailable("com.amazon.aps.ads.ApsAd")
        ) {
            val listener = ReflectionUtils.findObject(
                AdObjectType.AMAZON_MAX_BANNER_MRAID_VIEW_ADAPTER_LISTENER,
                MaxAdViewAdapterListener::class.java,
                adResponse,
                bannerConfig.adLoadConfig.md
            )
            if (listener != null) {
                val ads = ReflectionUtils.findAll(ApsAd::class.java, listener, bannerConfig.adCidConfig.md)
                ads?.forEach { apsAd ->
                    try {
                        if (apsAd.bidId == apsBidId) {
                            crid = apsAd.crid
                        }
                    } catch (e: Throwable) {
                        SdkLogger.log(e)
                    }
                }
            }
            // Null means "not found yet", which makes loadCrid poll and makes getMarkup fall back
            // to an empty string.
            if (crid.isBlank()) return null
        }
        return crid
    }

    fun getAdData(): Void? {
        return null
    }

}
