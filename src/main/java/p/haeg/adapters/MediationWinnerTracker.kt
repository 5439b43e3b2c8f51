/*
 * Works out which ad network actually won a LevelPlay mediation for the ad being shown, and
 * reports it through the callback. onAdShowing resets the shared state and starts a coroutine that
 * polls the network listeners' states until one of three things happens: a listener in SHOWING or
 * SHOW matches the shown ad's auction id, no listener is still loading, or timeoutMs passes. The
 * listeners are found by reflection on the SDK's stats object. Without a polled winner,
 * determineWinner chooses among the loaded impressions by precision and revenue. The chosen
 * network is stored in adNetwork, which isWinningNetwork later compares against and reports to
 * AdStatsReporter.
 */
package p.haeg.adapters

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The callback's second argument is true when the shown ad's own info is passed on without a
 * confirmed winner, and false when a detected winner is passed.
 */
internal class MediationWinnerTracker(
    private val scope: CoroutineScope?,
    private val callback: ((AdInfo?, Boolean) -> Unit)?,
    private val timeoutMs: Long
) {
    /**
     * Written by notifyWinner on the coroutine and read by isWinningNetwork; null or blank means
     * no winner is known.
     */
    @Volatile
    private var adNetwork: String? = null
    private var adInfo: AdInfo? = null
    private var winnerJob: Job? = null
    /**
     * Cached by loadListeners and cleared on each new ad; stays null when the lookup yields
     * nothing, so the lookup is retried on the next poll.
     */
    private var listeners: Set<NetworkInitializationListener>? = null
    private val networkListenerClassName =
        "com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener"

    fun onAdShowing(network: AdInfo, firstCheckDelay: Long) {
        clearState()
        adInfo = network
        // When the listener class is not on the classpath, winner detection is skipped and the
        // shown ad is reported as is.
        if (!ClassUtils.isClassAvailable(networkListenerClassName)) {
            callback?.invoke(network, true)
            return
        }
        // A null scope launches nothing, so no callback is made at all.
        winnerJob = scope?.launch(exceptionHandler) {
            val hasWinner = awaitWinnerVerification(firstCheckDelay)
            if (!hasWinner) {
                cancel()
                determineWinner()
            }
        }
    }

    fun cancelWinnerJob() {
        // The stored winner is cleared too, so isWinningNetwork returns false afterwards.
        winnerJob?.cancel()
        clearState()
    }

    private fun clearState() {
        adNetwork = null
        listeners = null
        adInfo = null
    }

    private fun loadListeners(): Set<NetworkInitializationListener>? {
        return if (listeners != null) {
            listeners
        } else {
            // Searches the stats object obtained by reflection for fields of the listener type.
            listeners = IronSourceReflector.getInstance().getStats()?.let {
                ReflectionUtils.findFieldsOfType(
                    NetworkInitializationListener::class.java,
                    it,
                    6
                ).toSet()
            }
            listeners
        }
    }

    private fun determineWinner() {
        // An empty set is treated like null and takes the fallback branch.
        val listeners = loadListeners().takeIf { !it.isNullOrEmpty() }
        if (listeners != null) {
            val loadedImpressions = mutableListOf<ImpressionData>()
            // A showing listener whose impression matches this ad's auction id wins at once;
            // loaded matching ones are kept as candidates.
            listeners.forEach { listener ->
                when (IronSourceReflector.getInstance().toEnum(listener)?.name) {
                    "SHOW", "SHOWING" -> {
                        findMatchingImpression(listener)?.let { impression ->
                            notifyWinner(AdInfo(impression))
                            return
                        }
                    }

                    "LOADED" -> {
                        findMatchingImpression(listener)?.let { impression ->
                            loadedImpressions.add(impression)
                        }
                    }
                }
            }

            // The shown ad's own impression also competes.
            collectCurrentImpression(loadedImpressions)
            // Bid impressions are preferred, and rate impressions are used only when there is no
            // bid one; for example, A BID 1.2 and B RATE 3.0 gives A even though B earns more.
            val bestImpression =
                loadedImpressions.filter { it.precision == "BID" }.takeIf { it.isNotEmpty() }
                    ?: loadedImpressions.filter { it.precision == "RATE" }
            // Sorted ascending by revenue, so the last element is the highest; null when the
            // chosen list is empty.
            val highestRevenueImpression =
                bestImpression.sortedWith(RevenueComparator()).lastOrNull()

            // If Unity Ads has the same revenue as the best impression, Unity Ads is preferred.
            val forceUnityIfSameRevenue =
                selectWinningImpression(loadedImpressions, highestRevenueImpression)

            // No candidate leads to notifyWinner(null), which falls back to reporting the shown ad
            // with true.
            forceUnityIfSameRevenue?.let { impression -> notifyWinner(AdInfo(impression)) }
                ?: notifyWinner(null)
        } else {
            // With a null scope nothing is reported.
            if (scope != null) {
                scope.coroutineContext.ensureActive()
                callback?.invoke(adInfo, true)
            }
        }
    }

    /**
     * Finds an ImpressionData field inside the given object by reflection; used on both listeners
     * and AdInfo.
     */
    private fun castToImpressionData(obj: Any?): ImpressionData? =
        ReflectionUtils.findFieldOfType(ImpressionData::class.java, obj, 1)

    /**
     * Only an impression from the same auction as the shown ad counts.
     */
    private fun findMatchingImpression(listener: NetworkInitializationListener): ImpressionData? =
        castToImpressionData(listener)?.takeIf { it.auctionId == adInfo?.auctionId }

    // Checks whether the given ad comes from the network that was detected as the winner
    @Synchronized
    fun isWinningNetwork(data: AdInfo?): Boolean {
        adNetwork ?: return false
        adNetwork?.let { current -> if (current.isBlank()) return false }

        var isWinningNetwork = false
        // A null ad returns false without reporting stats; otherwise the result of the comparison
        // is reported asynchronously.
        if (data != null) {
            data.adNetwork?.let { network -> isWinningNetwork = (network == adNetwork) }
            notifyAdStatus(isWinningNetwork, data)
        }

        return isWinningNetwork
    }

    private fun notifyAdStatus(isWinningNetwork: Boolean, data: AdInfo) {
        CoroutineScopeHolder.lazyScope.launch(AdStatsReporter.exceptionHandler) {
            if (isWinningNetwork) {
                AdStatsReporter.refreshStats()
            } else {
                AdStatsReporter.recordAd(data)
            }
        }
    }

    private fun notifyWinner(data: AdInfo?) {
        if (scope == null) return
        // Throws if the scope has been cancelled, so no callback is made after cancellation.
        scope.coroutineContext.ensureActive()

        val safeCallback = callback
        val isSet = data?.let {
            // Stored before the callback so isWinningNetwork can compare later ads against it.
            adNetwork = it.adNetwork
            if (safeCallback != null) {
                safeCallback.invoke(it, false)
                true
            } else {
                false
            }
        } ?: false

        // Reached for a null winner or a null callback; in the latter case the call does nothing.
        if (!isSet) callback?.invoke(adInfo, true)
    }

    private fun collectCurrentImpression(data: MutableList<ImpressionData>) {
        adInfo?.let { info -> castToImpressionData(info)?.let { data.add(it) } }
    }

    private fun selectWinningImpression(
        data: MutableList<ImpressionData>,
        bestImpression: ImpressionData?,
    ): ImpressionData? {

        // Unity Ads is looked up among all loaded impressions, not only the preferred precision
        // group; for example, a best BID at 1.2 and a unityads RATE at 1.2 gives unityads.
        val unity = data.firstOrNull { it.adNetwork == "unityads" }
        val shouldPickUnityAds = unity?.let { it.revenue == bestImpression?.revenue } == true

        return if (shouldPickUnityAds) unity else bestImpression
    }

    private class RevenueComparator : Comparator<ImpressionData> {
        override fun compare(impression1: ImpressionData, impression2: ImpressionData): Int {
            return compareValues(impression1.revenue, impression2.revenue)
        }

    }

    private val exceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Other failures in the winner job fall back to reporting the shown ad unless the
            // state was already cleared; cancellations are ignored.
            if (adInfo != null && exception !is CancellationException) {
                callback?.invoke(adInfo, true)
            }
        }
    }

    private suspend fun awaitWinnerVerification(firstCheckDelay: Long): Boolean {
        // A timeout yields false, which sends onAdShowing on to determineWinner; for example,
        // timeoutMs 3000 and firstCheckDelay 500 leave room for at most five polls.
        return withTimeoutOrNull(timeoutMs) {
            verifyWinner(firstCheckDelay)
        } ?: false
    }

    /**
     * Polls the listener statuses until a winner is found:
     *                  - Enum.SHOWING (best case)
     *                  - Enum.SHOW
     *                  - Else polling continues while one of the enum statuses equals to
     *                        - Enum.LOADING
     *                        - Enum.INIT_IN_PROGRESS
     *                    Otherwise loading has finished without a winner and false is returned.
     */
    private suspend fun CoroutineScope.verifyWinner(firstCheckDelay: Long): Boolean {
        // The same delay is used before the first poll and between polls.
        if (!isActive) return false
        scope?.coroutineContext?.ensureActive()
        delay(firstCheckDelay)

        while (true) {
            val listenerStatuses = mutableListOf<ListenerStatus>()
            loadListeners()?.forEach { listener ->
                IronSourceReflector.getInstance().toEnum(listener)?.let { enum ->
                    listenerStatuses.add(ListenerStatus(enum.name, listener))
                }
            }

            // SHOWING is preferred over SHOW, and only the first listener in that state is
            // checked; a mismatching auction id keeps polling.
            val networkListener =
                listenerStatuses.firstOrNull { it.status == "SHOWING" }?.adNetworkListener ?: listenerStatuses.firstOrNull {
                    it.status == "SHOW"
                }?.adNetworkListener

            updateShowingStatuses(listenerStatuses)

            networkListener?.let { listener ->
                val matchingData = castToImpressionData(listener)
                if (matchingData != null && matchingData.auctionId == adInfo?.auctionId) {
                    notifyWinner(AdInfo(matchingData))
                    return true
                }
            }

            // Polling stops with false once no listener is still loading or initialising,
            // including when no listeners were found.
            val loadingNetworks = listenerStatuses
                .filter {
                    it.status == "LOADING" || it.status == "INIT_IN_PROGRESS"
                }

            if (loadingNetworks.isEmpty()) {
                //loading completed
                return false
            }
            if (!isActive) return false
            scope?.coroutineContext?.ensureActive()
            delay(firstCheckDelay)
        }
    }

    private fun updateShowingStatuses(listenerStatuses: List<ListenerStatus>) {
        // Only logs when more than one listener shares the state; detection is unaffected.
        listenerStatuses.filter { it.status == "SHOWING" }.apply {
            if (this.size > 1) reportMultipleStatus("SHOWING", this)
        }

        listenerStatuses.filter { it.status == "SHOW" }.apply {
            if (this.size > 1) reportMultipleStatus("SHOW", this)
        }
    }

    private fun reportMultipleStatus(status: String, updateStatuses: List<ListenerStatus>) {
        val details = updateStatuses.map {
            // Entries are null for listeners where no impression field is found, and are logged as
            // they are.
            castToImpressionData(it.adNetworkListener)
        }

        AdLogger.log(
            ErrorCode.LEVELPLAY_MEDIATION_PROBLEM,
            "We have unusual multiple enum status[$status] while detecting winner of LevelPlay mediation: $adInfo\n${
                details.joinToString(
                    separator = "\n"
                )
            }"
        )
    }
}

/** One network listener and the name of its state (IronSourceReflector.toEnum). */
data class ListenerStatus(val status: String, val adNetworkListener: NetworkInitializationListener)
