/*
 * Wraps a LevelPlay rewarded ad so that every SDK callback passes through an inner listener bridge
 * before the app's own listener sees it. A load or info change resets the per-ad state and starts
 * a coroutine. That coroutine builds an AdInfo2 record, requests it with retries and, when a
 * pending request exists, hands the ad to the resolved adapter. A display is handled directly when
 * the pending request matches the recorded network. Otherwise it waits for a fresh load job. The
 * atomic reward and display flags are shared by the bridge, reload and the blocking path.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import p.haeg.adapters.SdkLogger.logException

class RewardedAdWrapper(
    mediationParams: MediationParams
) : AbstractAdHandler<LevelPlayRewardedAd>(mediationParams) {

    /**
     * Re-read on each onPreRequest. It is null when the registered adapter is not an
     * AdNetworkConfig6, and updateAdSession then returns without building a verifier.
     */
    private var adapterConfig: AdNetworkConfig6? = null
    /**
     * Holds the newest load coroutine. Reload and release cancel it so that an old job cannot
     * write adNetwork after the state is reset.
     */
    private var loadJob: Job? = null
    private var currentAdInfo: LevelPlayAdInfo? = null
    /**
     * Lets onAdRewarded reach the app at most once per load. It is cleared by reload and by every
     * launchLoadCoroutine call.
     */
    private val rewardGranted = AtomicBoolean(false)
    /**
     * Set only in handleDisplayed. Once it is set, blocking no longer triggers the reflective
     * call, and onAdClosed is no longer ignored.
     */
    private val adDisplayed = AtomicBoolean(false)
    private var userListener: LevelPlayRewardedAdListener? = null

    /**
     * The config must load before ImpressionListenerManager.create, which receives it. adListener
     * must be a LevelPlayRewardedAdListener or the cast fails.
     */
    init {
        loadAdConfig()
        ImpressionListenerManager.create(adapterConfig, scope, actionQueue)
        LevelPlayBridge.refreshForFormat(AdFormat.REWARDED)
        userListener = mediationParams.adListener as LevelPlayRewardedAdListener
        prepareAd()
    }

    private val listenerBridge: AdListenerBridge = AdListenerBridge()

    override fun onPreRequest() {
        super.onPreRequest()
        loadAdConfig()
        LevelPlayBridge.refreshForFormat(AdFormat.REWARDED)
    }

    override fun onBlockReasons(adLoadBlockingReasons: Array<AdBlockReason>?) {
        onAdBlocked(adLoadBlockingReasons)
    }

    fun onAdBlocked(adLoadBlockingReasons: Array<AdBlockReason>?) {
        super.onBlockReasons(adLoadBlockingReasons)
        // After the ad has been shown, blocking only records the reasons.
        if (adDisplayed.get()) return
        invokeShowMethod()
    }

    fun createAdWrapper(ad: LevelPlayRewardedAd, level2HId: String?, extras: Any?): AdInfo2 {
        adUnitId = ad.adUnitId
        return AdInfo2(AdSdk.LEVELPLAY, ad, AdFormat.REWARDED, adUnitId)
    }

    fun isSameNetwork(adInfoOnDisplay: LevelPlayAdInfo): Boolean {
        // Returns false while no ad info is recorded, unless the displayed info's network is also
        // null.
        return adInfoOnDisplay.adNetwork == currentAdInfo?.adNetwork
    }

    override fun release() {
        super.release()
        cancelLoadJob()
    }

    override fun reload() {
        // The job is cancelled before the base reset so that the running coroutine stops at its
        // next ensureActive check.
        cancelLoadJob()
        super.reload()
        rewardGranted.set(false)
        adDisplayed.set(false)
        currentAdInfo = null
    }

    override fun onBeforeLoad() {
        // nothing
    }

    override fun attachFullScreenCallback() {
        // nothing
    }

    private fun cancelLoadJob() {
        loadJob?.cancel()
        loadJob = null
    }


    private fun loadAdConfig() {
        adapterConfig = AdapterManager
            .defaultInstance()
            .getAdapter(AdSdk.LEVELPLAY, AdFormat.REWARDED) as? AdNetworkConfig6
    }

    // Looks up the LevelPlay ad info object and invokes the bridge's method on it by reflection
    private fun invokeShowMethod() {
        runCatchingSafe {
            val wrapper = ReflectionUtils.getAdapterWrapper<LevelPlayAdInfo>(
                AdObjectType.LEVELPLAY_INFO,
                LevelPlayAdInfo::class.java,
                adRef.get(),
                adapterConfig?.expirationObj?.md ?: 3
            )
            // Runs only if both the wrapper and its adapter resolve. getDeclaredMethod searches
            // the adapter's own class for a method with no parameters, not its superclasses.
            wrapper?.adapter?.let { adapter ->
                adapter.javaClass
                    .getDeclaredMethod(LevelPlayBridge.expirationMethod)
                    .apply { isAccessible = true }
                    .invoke(adapter)
            }
        }
    }

    override fun addBlockingAction() {
        // nothing
    }

    override fun getAdPayload(): LevelPlayRewardedAdListener {
        return getListenerBridge()
    }

    fun getListenerBridge(): LevelPlayRewardedAdListener {
        return listenerBridge
    }



    inner class AdListenerBridge : LevelPlayRewardedAdListener {
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            adNetwork?.onAdClicked()
            userListener?.onAdClicked(adInfo)
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            // A close is dropped unless the display went through handleDisplayed.
            if (!adDisplayed.get()) return
            adNetwork?.onAdClosed()

            // The app's close callback and onCleanup wait until the queue has settled all four
            // events, then run on Main.
            actionQueue.awaitAll(
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                AdEvent2.ON_AD_BLOCKED,
                AdEvent2.ON_AD_CLOSED
            ){
                scope.launch(Dispatchers.Main) {
                    userListener?.onAdClosed(adInfo)
                    onCleanup()
                }
            }
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            // A failure on a blocked ad is hidden from the app. Otherwise the config and bridge
            // are refreshed for another request.
            if (isBlocked()) return
            userListener?.onAdDisplayFailed(error, adInfo)
            this@RewardedAdWrapper.onPreRequest()
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            val pr = pendingRequest
            // Suppose the recorded network is A and the display reports B, or there is no pending
            // request. The wrapper then reloads before handling the display.
            if (pr == null || !isSameNetwork(adInfo)) {
                showAdOrFallback(adInfo)
            } else {
                handleDisplayed(adInfo)
            }
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
            // reload clears the flags and the old job before the new info is recorded, so
            // isSameNetwork compares against this ad.
            this@RewardedAdWrapper.reload()
            currentAdInfo = adInfo

            launchLoadCoroutine(adInfo)
            userListener?.onAdInfoChanged(adInfo)
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            userListener?.onAdLoadFailed(error)
        }

        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            this@RewardedAdWrapper.reload()
            currentAdInfo = adInfo

            launchLoadCoroutine(adInfo)
            handleLoaded(adInfo)
        }

        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
            // Blocked ads never reward, and a second reward in the same load is dropped.
            if (!isBlocked() && !rewardGranted.get()) {
                rewardGranted.set(true)
                userListener?.onAdRewarded(reward, adInfo)
            }
        }

        private fun handleLoaded(adInfo: LevelPlayAdInfo) {
            userListener?.onAdLoaded(adInfo)
            this@RewardedAdWrapper.onPostLoad()
        }

        private fun handleDisplayed(adInfo: LevelPlayAdInfo) {
            adDisplayed.set(true)
            requestManager?.markShown()
            // When an adapter is resolved, the verifier is rebuilt before the adapter is given the
            // ad.
            adNetwork?.let {
                updateAdSession()
                it.load(adRef.get())
            }
            userListener?.onAdDisplayed(adInfo)
            this@RewardedAdWrapper.onPostShow()
        }

        private fun showAdOrFallback(adInfo: LevelPlayAdInfo) {
            // invokeOnCompletion fires on any completion, cancellation included, so the display is
            // still handled. A null job skips handling. If an exception is thrown, the app still
            // gets onAdDisplayed, but adDisplayed stays false.
            try {
                reload()
                launchLoadCoroutine(adInfo)?.invokeOnCompletion {
                    scope.launch(Dispatchers.Main) {
                        handleDisplayed(adInfo)
                    }
                }
            } catch (e: Exception) {
                logException(e)
                userListener?.onAdDisplayed(adInfo)
            }
        }

        private fun updateAdSession() {
            val cb = adNetwork ?: return
            val cfg = adapterConfig ?: return
            // The ad object is held weakly, so the verifier does not keep it alive.
            verifier = RewardInterceptor.create(
                MediationRewardInterceptorParams(
                    WeakReference(pendingRequest?.requireAdObject()),
                    cb.adInfo.eventBus,
                    cb.adInfo.scope,
                    cfg,
                    null
                )
            )
        }
    }

    /**
     * Returns loadJob as it stands after the launch attempt. callers chain display handling on it.
     */
    private fun launchLoadCoroutine(adInfo: LevelPlayAdInfo) = run {
        rewardGranted.set(false)

        runCatchingSafe {
            loadJob = scope.launch {
                ensureActive()

                val networkName = adInfo.adNetwork
                val newAdData = adRef.get()?.let { ad ->
                    createAdWrapper(ad, null, null)?.apply {
                        instanceId = adInfo.instanceId
                        jsonData = LevelPlayBridge.levelPlayInfoToJson(adInfo)
                    }
                }

                // Checked again after each step so that a reload or destroy that cancels the job
                // stops it before stale data reaches verifier or adNetwork.
                coroutineContext.ensureActive()

                requestWithRetries(adRef.get(), newAdData, networkName)

                coroutineContext.ensureActive()

                // The adapter is set and notified only when a rewarded pending request exists.
                if (!isMissingRequest(pendingRequest, AdFormat.REWARDED)) {
                    adNetwork = pendingRequest?.getAdAdapter()
                    adNetwork?.onAdLoaded(pendingRequest?.requireAdObject())
                }
            }

        }
        loadJob
    }
}
