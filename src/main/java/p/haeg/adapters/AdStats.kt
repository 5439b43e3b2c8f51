package p.haeg.adapters

import app.ads.Strings
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The mediation winner counters AdStatsReporter keeps: ads seen, ads missed with their instances, and when they were
 * last updated and reported.
 */
data class AdStats(
    var reportedDate: Long,
    var totalAds: Int = 0,
    var missedAds: Int = 0,
    var failedInstances: MutableList<String> = mutableListOf(),
    var lastUpdatedDate: Long = 0L,
    var lastReport: String? = null
)

/**
 * Keeps AdStats in the SDK's preferences as JSON. Only interstitial stats are recorded, so one entry holds them.
 */
object AdStatsRepository {
    private const val KEY = "ad_stats"

    fun save(stats: AdStats) {
        PreferenceStore.getInstance().putString(KEY, Strings.createGson().toJson(stats))
    }

    fun load(format: AdFormat): AdStats? {
        val json = PreferenceStore.getInstance().getString(KEY, null) ?: return null
        return runCatching { Strings.createGson().fromJson(json, AdStats::class.java) }.getOrNull()
    }
}
