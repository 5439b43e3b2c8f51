/*
 * Wraps a LevelPlay interstitial so that the SDK's callbacks pass through an inner listener before
 * reaching the app's listener, which is taken from the mediation params. Construction loads the
 * network config, sets up impression listening and a winner tracker, and prepares the ad. Each
 * load restarts the tracker's selection, and the tracker calls back into processWinnerAdNetwork,
 * which issues a request and hands the pending request's ad object to the resolved ad network. The
 * adDisplayed flag is cleared on every reload and gates both close handling and how a block is
 * applied.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LevelPlayInterstitialAdapter(
    mediationParams: MediationParams
) : AbstractAdHandler<LevelPlayInterstitialAd>(mediationParams) {

    /**
     * Reassigned by loadConfig at construction and on each onPreRequest; it is null when the
     * registry holds no AdNetworkConfig6, and then the reflection lookups use the literal
     * fallbacks 7 and 3.
     */
    private var config: AdNetworkConfig6? = null
    private var impressionTracker: WinnerAdInfoTracker? = null
    private var adListenerDelegate: LevelPlayInterstitialAdListener? = null
    private var loadJob: Job? = null
    /**
     * Set only in handleDisplayed and cleared by reload; it is read from SDK callbacks and from
     * coroutine completion handlers.
     */
    private val adDisplayed = AtomicBoolean(false)

    init {
        // Must run before the two calls below, because both capture config when they are built.
        loadConfig()
        ImpressionListenerManager.create(config, scope, actionQueue)

        LevelPlayBridge.refreshForFormat(AdFormat.INTERSTITIAL)

        impressionTracker = WinnerAdInfoTracker(
            adNetworkConfig = config,
            scope = scope,
            processWinnerAdNetwork = ::processWinnerAdNetwork
        )
        // The cast throws if adListener is null or of another listener type.
        adListenerDelegate = mediationParams.adListener as LevelPlayInterstitialAdListener
        prepareAd()
    }

    /**
     * This is the listener returned by getAdPayload; each callback does its own bookkeeping and
     * then forwards to adListenerDelegate.
     */
    private val adEventListener = AdEventListener()

    override fun onPreRequest() {
        super.onPreRequest()
        // Re-reading config before every request picks up a replaced registry entry.
        loadConfig()
        LevelPlayBridge.refreshForFormat(AdFormat.INTERSTITIAL)
    }

    override fun onBlockReasons(reasons: Array<AdBlockReason>?) {
        checkBlockReasons(reasons)
    }

    override fun onBeforeLoad() {}

    private suspend fun processWinnerAdNetwork(winnerAd: LevelPlayAdInfo, isValid: Boolean) {
        // If the job is cancelled during handleDisplayError, isValid arrives as false and nothing
        // is requested.
        if (!isValid) return

        val winnerAdNetworkName = winnerAd.adNetwork
        // This is null when adRef holds no ad; otherwise the wrapper is stamped with the winner's
        // instance id and JSON.
        val mediationAdInfo = adRef.get()?.let { buildAdWrapper(it, null, null) }?.apply {
            instanceId = winnerAd.instanceId
            jsonData = LevelPlayBridge.levelPlayInfoToJson(winnerAd)
        }
        requestWithRetries(adRef.get(), mediationAdInfo, winnerAdNetworkName)

        // Without a pending request, no ad network is resolved and onAdLoaded is not sent.
        if(isMissingRequest(pendingRequest, AdFormat.INTERSTITIAL)) {
            return
        }

        adNetwork = pendingRequest.getAdAdapter()
        adNetwork?.onAdLoaded(pendingRequest.requireAdObject())
    }

    override fun attachFullScreenCallback() {}

    fun buildAdWrapper(
        view: LevelPlayInterstitialAd,
        extraParams: String?,
        adInfo: Any?
    ): AdInfo2 {
        // Writes the inherited adUnitId field as a side effect of building the wrapper.
        adUnitId = view.adUnitId
        return AdInfo2(AdSdk.LEVELPLAY, view, AdFormat.INTERSTITIAL, adUnitId)
    }

    override fun addBlockingAction() {}

    private fun loadConfig() {
        val registry = AdapterManager.defaultInstance()
        config = registry.getAdapter(AdSdk.LEVELPLAY, AdFormat.INTERSTITIAL) as? AdNetworkConfig6
    }

    override fun release() {
        super.release()
        // The tracker is nulled so that later callbacks reaching it through safe calls do nothing.
        impressionTracker?.cancelJobs()
        impressionTracker = null
        loadJob?.cancel()
        loadJob = null
    }

    override fun reload() {
        super.reload()
        // A close that arrives for the next ad is ignored until that ad is actually displayed.
        adDisplayed.set(false)
    }

    // Looks up the SDK's internal smash listener and reports the ad as closed through it.
    private fun closeSmashListener(): Boolean {
        // Returns true only when the class exists and a listener object was found and notified.
        return if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.sdk.InterstitialSmashListener")) {
            ReflectionUtils.findObject(
                AdObjectType.LEVELPLAY_INTERSTITIAL_SMASH_LISTENER_CLASS_NAME,
                InterstitialSmashListener::class.java,
                adRef?.get(),
                config?.smashListenerObj?.md ?: 7
            )?.let { listener ->
                listener.onInterstitialAdClosed()
                true
            } ?: false
        } else {
            false
        }
    }

    fun getAdEventListener(): LevelPlayInterstitialAdListener {
        return adEventListener
    }

    override fun getAdPayload(): LevelPlayInterstitialAdListener {
        return getAdEventListener()
    }

    private inner class AdEventListener : LevelPlayInterstitialAdListener {

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            adNetwork?.onAdClicked()
            adListenerDelegate?.onAdClicked(adInfo)
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            // A close for an ad that never reached handleDisplayed, for example a blocked one, is
            // dropped.
            if (!adDisplayed.get()) return
            adNetwork?.onAdClosed()
            // The app's onAdClosed runs only in the block given to awaitAll with these four
            // events, and is posted to the main thread, with onCleanup after it.
            actionQueue.awaitAll(
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                AdEvent2.ON_AD_BLOCKED,
                AdEvent2.ON_AD_CLOSED
            ) {
                scope.launch(Dispatchers.Main) {
                    adListenerDelegate?.onAdClosed(adInfo)
                    onCleanup()
                }
            }
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            // While blocked, the failure is hidden from the app and no new request is prepared.
            if (isBlocked()) return
            adListenerDelegate?.onAdDisplayFailed(error, adInfo)
            onPreRequest()
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            // The check uses != false so that a null tracker counts as a match: with no tracker
            // and a pending request, the display goes straight to handleDisplayed.
            if (pendingRequest != null && impressionTracker?.isSameAdNetwork(adInfo) != false) {
                handleDisplayed(adInfo)
            } else {
               handleDisplayError(adInfo)
            }
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
            impressionTracker?.cancelJobs()
            // The flag is reset before the tracker re-runs selection for the new info.
            reload()
            impressionTracker?.onAdInfoChanged(adInfo)
            adListenerDelegate?.onAdInfoChanged(adInfo)
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            adListenerDelegate?.onAdLoadFailed(error)
        }

        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            reload()
            impressionTracker?.startAdInfoSelection(adRef.get(), adInfo)
            handleLoaded(adInfo)
        }

        private fun handleDisplayed(adData: LevelPlayAdInfo) {
            // Setting the flag first lets the later onAdClosed through.
            adDisplayed.set(true)
            requestManager?.markShown()
            adNetwork?.load(adRef.get())
            adListenerDelegate?.onAdDisplayed(adData)
            onPostShow()
        }

        // Re-processes the winning ad network before reporting the display.
        private fun handleDisplayError(adData: LevelPlayAdInfo) {
            try {
                impressionTracker?.cancelJobs()
                reload()
                // invokeOnCompletion fires on normal end, failure or cancellation, so
                // handleDisplayed is attempted after each of these.
                loadJob = scope.launch {
                    processWinnerAdNetwork(adData, isActive)
                }.apply {
                    invokeOnCompletion {
                        scope.launch(Dispatchers.Main) {
                            handleDisplayed(adData)
                        }
                    }
                }
            }catch (e: Exception) {
                // If setting up the job throws, the app still gets onAdDisplayed, but without
                // handleDisplayed's flag and markShown updates.
                SdkLogger.logException(e)
                adListenerDelegate?.onAdDisplayed(adData)
            }
        }

        private fun handleLoaded(adData: LevelPlayAdInfo) {
            adListenerDelegate?.onAdLoaded(adData)
            onPostLoad()
        }
    }

    // Invokes the expiration method on the object that holds the LevelPlay ad info.
    private fun invokeSdkCallback() {
        // Lookup or invocation failures are left to runCatchingSafe.
        runCatchingSafe {
            val wrapper = ReflectionUtils.findObjectWithOwner<Any, LevelPlayAdInfo>(
                AdObjectType.LEVELPLAY_INFO,
                LevelPlayAdInfo::class.java,
                adRef.get(),
                config?.expirationObj?.md ?: 3
            )
            wrapper?.getOwner()?.let {
                // getDeclaredMethod searches only the owner's own class, not its superclasses.
                val expire = it.javaClass.getDeclaredMethod(LevelPlayBridge.expirationMethod).apply { isAccessible = true }
                expire.invoke(it)
            }
        }
    }

    private fun checkBlockReasons(blockReason: Array<AdBlockReason>?) {
        super.onBlockReasons(blockReason)
        // The && short-circuits: once the ad is shown nothing runs, and before that expiry is
        // tried only if closing through the smash listener failed.
        if(!adDisplayed.get() && !closeSmashListener()) {
            invokeSdkCallback()
        }
    }
}
