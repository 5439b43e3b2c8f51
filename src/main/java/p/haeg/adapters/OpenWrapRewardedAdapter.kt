/*
 * Wraps a PubMatic OpenWrap rewarded ad: its own listener is the ad payload, and each listener
 * event is passed to the publisher's listener with reporting and blocking added around it. When an
 * ad is received, reload first resets the open flag and any previous holder. A PubMatic-rendered
 * ad is then processed on the coroutine scope and reported on the main thread, while any other ad
 * has its GAM RewardedAd pulled out by reflection and handed to a RewardedAdHandler. adOpened
 * gates closing: closes before an open are dropped, and a block before an open makes the SDK's
 * event listener receive onAdClosed.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBAdEventListener
import com.pubmatic.sdk.rewardedad.POBRewardedAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OpenWrapRewardedAdapter(private val mediationParams: MediationParams) :
    AbstractAdHandler<POBRewardedAd>(mediationParams) {
    private lateinit var internalAdListener: POBRewardedAd.POBRewardedAdListener
    private var publisherListener: POBRewardedAd.POBRewardedAdListener? = null
    private var adHolder: RewardedAdHolder? = null
    /**
     * True from onAdOpened until the next reload; decides whether close and block events act.
     */
    private val adOpened = AtomicBoolean(false)

    init {
        setupTracking()
        publisherListener = mediationParams.adListener as? POBRewardedAd.POBRewardedAdListener
        // Must run before prepareAd, because internalAdListener is lateinit and getAdPayload reads
        // it.
        initInternalListener()
        prepareAd()
    }

    override fun onBlockReasons(reasons: Array<AdBlockReason>?) {
        onAdBlocked(reasons)
    }

    /**
     * Also reached from the RewardedAdHandler's AdBlockCallback on the GAM path.
     */
    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        super.onBlockReasons(reasons)
        // Acts only for an ad not yet opened and only when the reasons hold no app-experience
        // block; the POBAdEventListener is then found by reflection in adRef (passing 1) and told
        // onAdClosed.
        if (!adOpened.get() && !AppExperienceBlockCheck
                .hasAppExperienceBlock(reasons)
        ) {
            if (ClassAvailability.isAvailable("com.pubmatic.sdk.openwrap.core.POBAdEventListener")) {
                val listenerAdapter = ReflectionUtils.invokeMethod<POBAdEventListener>(
                    POBAdEventListener::class.java,
                    adRef.get(),
                    1
                )
                listenerAdapter?.onAdClosed()
            }
        }
    }

    override fun onPreRequest() {
        super.onPreRequest()
        setupTracking()
    }

    override fun reload() {
        // Clears the open flag and drops the previous GAM holder and its references, so the next
        // ad starts unopened with no holder.
        adOpened.set(false)
        adHolder?.clearRefs()
        adHolder = null
        super.reload()
    }

    override fun onBeforeLoad() {
    }

    override fun attachFullScreenCallback() {}

    override fun addBlockingAction() {}

    override fun getAdPayload(): POBRewardedAd.POBRewardedAdListener {
        return internalAdListener
    }

    fun setupTracking() {
    }

    private fun initInternalListener() {
        internalAdListener = RewardedListener()
    }

    fun buildAdInfo(
        payload: POBRewardedAd,
        adUnitId: String?,
        definedAdFormat: Any?,
    ): AdInfo2 {
        // The ad unit id comes from the ad's own request, may be null, and is also stored in the
        // handler's adUnitId.
        val requestAdUnitId = payload.getAdRequest()?.getAdUnitId()
        this.adUnitId = requestAdUnitId
        return AdInfo2(AdSdk.OPEN_WRAP_DFP, payload, AdFormat.REWARDED, requestAdUnitId)
    }

    internal inner class RewardedListener : POBRewardedAd.POBRewardedAdListener() {

        private fun processLoadedAd(ad: POBRewardedAd) {
            try {
                buildAdInfo(ad, null, null).also { adInfo ->
                    adInfo.adSdk = AdSdk.OPEN_WRAP_DFP
                    requestWithRetries(ad, adInfo, TAG)
                    // Without a pending request, processing stops and no network adapter is
                    // notified.
                    if (isMissingRequest(pendingRequest, AdFormat.REWARDED)) return
                    pendingRequest?.let {
                        // The pending request's adapter becomes adNetwork, which then receives the
                        // clicks, opens and closes, starting with the request's ad object as
                        // loaded.
                        adNetwork = it.getAdAdapter()
                        adNetwork?.onAdLoaded(it.requireAdObject())
                    }

                }
            } catch (e: Exception) {
                // Exceptions are logged, not rethrown, so the publisher is still notified
                // afterwards.
                SdkLogger.logException(e)
            }

        }

        override fun onAdClicked(ad: POBRewardedAd) {
            adNetwork?.onAdClicked()
            publisherListener?.onAdClicked(ad)
        }

        override fun onAdClosed(ad: POBRewardedAd) {
            // A close without a prior open is not forwarded to the publisher either.
            if (!adOpened.get()) return
            adNetwork?.let { adapter ->
                adapter.onAdClosed()
                adapter.onStop()
            }
            publisherListener?.onAdClosed(ad)
            // A null holder means the PubMatic-rendered path, which cleans up here.
            if (adHolder == null) {
                onCleanup()
            }
        }

        override fun onAdExpired(ad: POBRewardedAd) {
            publisherListener?.onAdExpired(ad)
        }

        override fun onAdFailedToLoad(ad: POBRewardedAd, error: POBError) {
            publisherListener?.onAdFailedToLoad(ad, error)
        }

        override fun onAdFailedToShow(ad: POBRewardedAd, error: POBError) {
            publisherListener?.onAdFailedToShow(ad, error)
            // Reruns the pre-request steps so the handler is ready for another request.
            onPreRequest()
        }

        override fun onAdImpression(ad: POBRewardedAd) {
            publisherListener?.onAdImpression(ad)
        }

        override fun onAdOpened(ad: POBRewardedAd) {
            adOpened.set(true)
            requestManager?.markShown()
            adNetwork?.load(ad)
            publisherListener?.onAdOpened(ad)
            if (adHolder == null) {
                onPostShow()
            }
        }

        override fun onAdReceived(ad: POBRewardedAd) {
            // Resetting first ensures no previous holder or open flag affects the branch chosen
            // below.
            reload()
            if (PobViewDetector.isPobView(ad)) {
                // If scope is null, nothing in this branch runs; otherwise the publisher hears
                // onAdReceived on the main thread only after processing finishes.
                scope?.launch {
                    processLoadedAd(ad)
                    withContext(Dispatchers.Main) {
                        publisherListener?.onAdReceived(ad)
                        onPostLoad()
                    }
                }
            } else {
                // The GAM RewardedAd is pulled out of ad by reflection (passing 1) and may be
                // null.
                val gamRewardedAd =
                    ReflectionUtils.invokeMethod<RewardedAd>(
                        RewardedAd::class.java,
                        ad,
                        1
                    )
                adHolder = RewardedAdHolder(ad, gamRewardedAd, publisherListener)
                // The handler uses the holder's load callback and routes blocks back through this
                // adapter's onAdBlocked.
                RewardedAdHandler(
                    mediationParams.copy(
                        adObject = AHGamRewardedAd(),
                        adListener = adHolder?.getLoadCallback()
                    ),
                    object : AdBlockCallback {
                        override fun onAdBlocked(reasons: Array<AdBlockReason>?) {
                            this@OpenWrapRewardedAdapter.onAdBlocked(reasons)
                        }
                    }
                ).onAdLoadedInternal(gamRewardedAd)
                // On this path the publisher is notified synchronously, before any processing
                // completes.
                publisherListener?.onAdReceived(ad)
            }
        }

        override fun onAppLeaving(ad: POBRewardedAd) {
            publisherListener?.onAppLeaving(ad)
        }

    }


    companion object {
        /**
         * Passed to requestWithRetries.
         */
        private const val TAG = "OpenWrapDfpRewardedAdapter"
    }

}
