/*
 * Keeps one running set of interstitial ad counters, loaded lazily from AdStatsRepository and
 * written back after every change. The two public entry points, recordAd and refreshStats, each
 * load, update, save and then maybe report. The object's monitor is the lock for them and for the
 * background load that init starts. Every fortieth total triggers a log of the saved stats.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import p.haeg.adapters.CoroutineScopeHolder

object AdStatsReporter{

    /**
     * Failures in the background load are swallowed, so a load error does not crash the scope.
     */
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // do nothing here
        }
    }

    private var stats: AdStats =
        AdStats(
            reportedDate = System.currentTimeMillis(), // Store the date as a long (milliseconds)
            )


    init {
        val exceptionHandler = exceptionHandler
        CoroutineScopeHolder.lazyScope.launch(exceptionHandler) {
            // Locks on the same monitor as the @Synchronized methods, so this load cannot
            // interleave with recordAd or refreshStats.
            synchronized(AdStatsReporter) {
                loadStatsIfNeeded()
            }
        }
    }

    private var loaded = false

    private fun loadStatsIfNeeded() {
        // The flag makes only the first caller load. Later calls keep whatever stats are in
        // memory.
        if (loaded) return
        loaded = true
        AdStatsRepository.load(AdFormat.INTERSTITIAL)?.let {
            stats = it
        } ?: run {
            // When nothing is stored yet, the default stats are persisted at once, so later reads
            // find a record.
            saveStats()
        }
    }

    @Synchronized
    fun recordAd(adInfo: AdInfo) {
        loadStatsIfNeeded()
        stats.missedAds = stats.missedAds + 1
        // Each entry is an "inst[name] | Ad[network]" string built by describeAd, and duplicates
        // are kept.
        stats.failedInstances.add(describeAd(adInfo))
        updateCounters()
        saveStats()
        sendStatsIfNeeded()
    }

    private fun describeAd(adInfo: AdInfo): String {
        val instanceName = adInfo.getInstanceName()
        val adNetwork = adInfo.getAdNetwork()

        return buildString {
            append("inst[").append(instanceName).append("] | ")
            append("Ad[").append(adNetwork).append("]")
        }
    }


    private fun updateCounters() {
        stats.totalAds = stats.totalAds + 1
        stats.lastUpdatedDate = System.currentTimeMillis()
    }

    // Reports the stored stats on every 40th ad
    private fun sendStatsIfNeeded() {
        // Reads back what saveStats just wrote. For example, if totalAds goes from 39 to 40, the
        // stored 40 passes 40 % 40 == 0, so it is logged and a lastReport line is stored.
        val savedStats = AdStatsRepository.load(AdFormat.INTERSTITIAL)
        if (savedStats != null && savedStats.totalAds % 40 == 0) {
            reportStats(savedStats)
            savedStats.lastReport =
                "TotalAds[" + stats.totalAds + "] \nMissedAds[" + stats.missedAds + "] \nLastSentDate[" + Date() + "]"
            stats = savedStats
            saveStats()
        }
    }

    private fun reportStats(stats: AdStats) {
        AdLogger.log(ErrorCode.LP_STAT, stats.toString())
    }

    @Synchronized
    fun refreshStats() {
        loadStatsIfNeeded()
        // Unlike recordAd, this raises only totalAds and the timestamp, and missedAds stays
        // unchanged.
        updateCounters()
        saveStats()
        sendStatsIfNeeded()
    }

    // Persists the current stats using the repository
    private fun saveStats() {
        AdStatsRepository.save(stats)
    }
}
