/*
 * Keeps the latest revenue report for one ad and tests it against a high-CPM limit for the ad's
 * format and network. The constructor subscribes to ON_REVENUE_EXTRACTED, and each report replaces
 * the stored JSON. release unsubscribes and drops both the bus and the data. isHighCpmLimitReached
 * refreshes highCpmLimit, and notifyHighCpmIncident publishes that stored value, so the check must
 * run first for the incident to carry a current limit.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmData.HighCpmLimit
import org.json.JSONObject

class RevenueTracker(
    private var eventDispatcher: EventBus?,
    private val adFormat: AdFormat,
    private val mediation: AdSdk,
    private val adNetwork: AdSdk,
    private var revenueInfo: JSONObject? = null,
) {
    /**
     * Event payload for ON_HIGH_CPM_INCIDENT. notifyHighCpmIncident never passes a currency, so it
     * keeps its default.
     */
    data class HighCpmIncident(
        val timeout: Long,
        val revenue: Double? = 0.0,
        val highCpmLimit: Double? = 0.0,
        val currency: String? = "USD",
    )

    init {
        eventDispatcher?.subscribe(AdEvent2.ON_REVENUE_EXTRACTED, ::onRevenueExtracted)
    }

    var highCpmLimit: HighCpmLimit? = null
    /**
     * Fallback used when no report has arrived, the mediation is unhandled, the precision is not
     * exact, or the report lacks a numeric revenue.
     */
    private val defaultRevenue = 1000.0

    private fun onRevenueExtracted(info: JSONObject?) {
        // A null report is ignored, so the last known revenue stays.
        info?.let { revenueInfo = it }
    }

    fun release() {
        eventDispatcher?.unsubscribe(AdEvent2.ON_REVENUE_EXTRACTED, ::onRevenueExtracted)
        eventDispatcher = null
        revenueInfo = null
    }

    fun notifyHighCpmIncident(timeout: Long) {
        eventDispatcher?.publish(
            AdEvent2.ON_HIGH_CPM_INCIDENT,
            HighCpmIncident(
                timeout,
                getRevenue(),
                highCpmLimit?.value?.toDouble()
            )
        )
    }

    fun isHighCpmLimitReached(): Boolean {
        if (!AdQualityManager.backgroundJobs.isSdkEnabled(adFormat, adNetwork)) {
            return false
        }
        highCpmLimit = AdQualityManager.backgroundJobs.getAd(adFormat, adNetwork)
        // Because the fallback is 1000.0, an imprecise report counts as reaching any limit up to
        // 1000. For example, against a limit of 2, an exact revenue of 0.4 gives false, but an
        // estimated one gives true.
        return highCpmLimit?.let { getRevenue() >= it.value } ?: false
    }

    fun getRevenue(): Double {
        return revenueInfo?.let { info ->
            when (mediation) {
                AdSdk.ADMOB, AdSdk.GAM -> {
                    val precision = info.optString("precision")
                    if (PriceAccuracy.isPrecise(precision)) {
                        info.optDouble("revenue", defaultRevenue)
                    } else {
                        defaultRevenue
                    }
                }

                AdSdk.MAX, AdSdk.APPLOVIN -> {
                    info.optString("revenuePrecision").let { precision ->
                        if (precision.equals("exact", ignoreCase = true)) {
                            info.optDouble("revenue", defaultRevenue)
                        } else {
                            defaultRevenue
                        }
                    }
                }

                AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> {
                    val precision = info.optString("precision")
                    if (precision.equals("BID", ignoreCase = true)) {
                        info.optDouble("revenue", defaultRevenue)
                    } else {
                        defaultRevenue
                    }
                }

                else -> {
                    defaultRevenue
                }
            }
        } ?: defaultRevenue
    }
}
