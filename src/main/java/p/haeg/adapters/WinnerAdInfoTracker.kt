/*
 * Decides when a LevelPlay ad info is passed to processWinnerAdNetwork. startAdInfoSelection
 * processes it at once, or first polls a reflected decision list until the list empties or a
 * timeout passes. After that job ends uncancelled, a delayed selector processes the stored ad info
 * unless onAdInfoChanged ran meanwhile. onAdInfoChanged processes its new ad info immediately.
 * cancelJobs stops every job and drops the reference.
 */
package p.haeg.adapters

import com.unity3d.mediation.LevelPlayAdInfo
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KSuspendFunction2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class WinnerAdInfoTracker(
    var adNetworkConfig: AdNetworkConfig6?,
    private val scope: CoroutineScope,
    private val processWinnerAdNetwork: KSuspendFunction2<LevelPlayAdInfo, Boolean, Unit>,
) {

    /**
     * Held weakly; once collected, launchProcessWinnerJob quietly does nothing.
     */
    private var adInfoRef: WeakReference<LevelPlayAdInfo>? = null

    private var adInfoJob: Job? = null
    private var adInfoSelectorJob: Job? = null
    private var processWinnerJob: Job? = null

    /**
     * Set by onAdInfoChanged and cleared by startAdInfoSelection; the delayed selector checks it
     * so the same change is not processed twice.
     */
    private val adInfoChanged = AtomicBoolean(false)


    fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        adInfoChanged.set(true)
        adInfoRef = WeakReference(adInfo)
        launchProcessWinnerJob()
    }

    private fun launchProcessWinnerJob() {
        val adInfo = adInfoRef?.get() ?: return
        processWinnerJob = scope.launch {
            // Passes whether this new job is still active at the moment the call starts.
            processWinnerAdNetwork(adInfo, isActive)
        }
    }

    fun startAdInfoSelection(networkDecisionClass: Any?, adInfo: LevelPlayAdInfo) {
        // cancelJobs also clears adInfoRef, so the new reference must be stored after it.
        cancelJobs()

        adInfoChanged.set(false)
        adInfoRef = WeakReference(adInfo)

        adInfoJob = scope.launch {
            if (networkDecisionClass == null) {
                launchProcessWinnerJob()
            } else {
                runWinnerSelectionLoop(networkDecisionClass)
            }
        }

        // Runs after every uncancelled completion of adInfoJob, including a loop that ended by
        // timeout, whichever branch the job took.
        adInfoJob?.invokeOnCompletion { throwable ->
            if (throwable is CancellationException) {
                return@invokeOnCompletion
            }

            if (!adInfoChanged.get()) {
                startAdInfoSelectorJob()
            }
        }
    }

    fun cancelJobs() {
        processWinnerJob?.cancel()
        processWinnerJob = null

        adInfoSelectorJob?.cancel()
        adInfoSelectorJob = null

        adInfoJob?.cancel()
        adInfoJob = null

        adInfoRef?.clear()
        adInfoRef = null
    }

    private fun startAdInfoSelectorJob() {
        adInfoSelectorJob = scope.launch {
            // With no config or value, the delay defaults to 3 seconds.
            val delayTime =
                (adNetworkConfig?.biddingVastMd ?: 3).toDuration(DurationUnit.SECONDS)
            delay(delayTime)

            ensureActive()

            // onAdInfoChanged already launched processing for the newer ad info, so this job
            // stops.
            if (adInfoChanged.get()) {
                SdkLogger.logWarning("onAdInfoChangedWasCalled, so stopping adInfoSelectorJob!")
                return@launch
            }
            launchProcessWinnerJob()
        }
    }

    private suspend fun runWinnerSelectionLoop(networkDecisionClass: Any) {
        val delayTime =
            (adNetworkConfig?.biddingMd ?: 30).toDuration(DurationUnit.SECONDS)

        // withTimeoutOrNull ends the polling after the bound, 30 seconds by default, without
        // throwing, so adInfoJob still completes normally.
        withTimeoutOrNull(delayTime) {
            var winnerNetwork: Any? = null
            val winnerNetworkClass = IronSourceReflector.getInstance().networkClass

            if (winnerNetworkClass != null) {
                val md = adNetworkConfig?.networkDecisionObj?.md ?: 6
                winnerNetwork = ReflectionUtils.findObject(
                    AdObjectType.LEVELPLAY_NETWORK_DECISION_CLASS,
                    winnerNetworkClass,
                    networkDecisionClass,
                    md
                )
            }

            // Poll while the decision list is still non-empty
            var hasDecisions = true
            while (isActive && hasDecisions) {
                val winnerNetworkMethod = IronSourceReflector.getInstance().networkMethod ?: "d"
                // Takes element 2 of the reflected member; a null, non-List or empty value ends
                // the loop after this iteration's delay.
                val decisions = (ObjectReflection.getByIndex(ObjectReflection.getByName(winnerNetwork, winnerNetworkMethod), 2) as? List<*>)
                hasDecisions = decisions?.isNotEmpty() == true
                // delay takes milliseconds, so the default is 50 ms, which allows up to about 600
                // polls within the default 30-second bound.
                val pollDelay = adNetworkConfig?.biddingJsonMd?.toLong() ?: 50L
                delay(pollDelay) // delay for each loop iteration
            }
        }
    }

    fun isSameAdNetwork(adInfo: LevelPlayAdInfo): Boolean {
        // With no stored ad info, or one already collected, no network can match.
        if (adInfoRef == null || adInfoRef?.get() == null) {
            return false
        }
        else {
            return adInfo.adNetwork == adInfoRef?.get()?.adNetwork
        }
    }
}
