/*
 * Sends ad verification outcomes to two optional sinks. The AdCache listener gets flat callbacks
 * carrying the SDK id, name and current wall-clock time. The AHAnalyzeListener gets an
 * AdAnalysisResult plus an AdIncidentInfo that describes the ad. Each report method calls
 * whichever sinks are non-null, adListener first. buildIncidentInfo supplies the shared view,
 * format, unit and network context for every analyze callback except incidents, which build a
 * richer AdIncidentInfo. After reset both sinks are null, so later reports do nothing.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

class AdEventReporter(
    private var adListener: AdCache? = null,
    private var analyzeListener: AHAnalyzeListener? = null,
) {
    /**
     * The analyze sink gets the result mapped from reason by fromNotVerifyReason. adunitId reaches
     * only the analyze sink; adListener never sees it.
     */
    fun reportNotVerified(
        adView: Any?,
        adFormat: AdFormat,
        reason: DirectMediationAdNotVerifyReason,
        adSdk: AdSdk,
        adunitId: String,
    ) {
        adListener?.onAdNotVerified(
            adView,
            adFormat,
            reason,
            adSdk.id,
            adSdk.name,
            System.currentTimeMillis()
        )

        analyzeListener?.onAdAnalyzed(
            reason.fromNotVerifyReason(),
            buildIncidentInfo(
                adView = adView,
                adFormat = adFormat,
                adUnitId = adunitId,
                adbAdSdk = adSdk
            )
        )

    }

    /**
     * The analyze sink always gets AD_ANALYZED_ON_LOAD here, whatever the ad contains.
     */
    fun reportVerified(adView: Any?, adFormat: AdFormat, adSdk: AdSdk, adunitId: String) {
        adListener?.onAdVerified(
            adView,
            adFormat,
            adSdk.id,
            adSdk.name,
            System.currentTimeMillis()
        )
        analyzeListener?.onAdAnalyzed(
            AdAnalysisResult.AD_ANALYZED_ON_LOAD,
            buildIncidentInfo(
                adView,
                adFormat,
                adunitId,
                adSdk
            )
        )
    }

    /**
     * adListener is told of every incident, with a null creativeId sent as an empty string. The
     * AdIncidentInfo keeps creativeId as given, null included.
     */
    fun reportIncident(
        adViewToVerify: Any?,
        adFormat: AdFormat,
        adSdk: AdSdk,
        creativeId: String?,
        adunitId: String,
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        extra1: String?,
        extra2: String?,
        isShown: Boolean,
        isAfterShow : Boolean,
    ) {
        adListener?.onAdIncident(
            adViewToVerify,
            adFormat,
            adunitId,
            adSdk.id,
            adSdk.name,
            creativeId ?: "",
            blockReasons.toTypedArray(),
            reportReasons.toTypedArray(),
            System.currentTimeMillis()
        )
        // Block reasons outrank report reasons. With both sets empty the analyze sink is not
        // called at all, though adListener already was.
        analyzeListener?.let {
            val incidentData = AdIncidentInfo(
                blockReasons.toTypedArray(),
                reportReasons.toTypedArray(),
                isShown,
                extra1,
                extra2,
            ).apply {
                view = adViewToVerify
                this.adFormat = adFormat
                this.unitId = adunitId
                this.adNetwork = adSdk
                this.creativeId = creativeId
            }

            if (blockReasons.isNotEmpty()) {

                // isAfterShow alone decides between the after-display and before-display block
                // results; isShown only travels inside the incident data.
                val analysisResult = if (isAfterShow) {
                    AdAnalysisResult.BLOCKED_AFTER_AD_DISPLAY
                } else {
                    AdAnalysisResult.BLOCKED_BEFORE_AD_DISPLAY
                }

                analyzeListener?.onAdAnalyzed(
                    analysisResult,
                    incidentData
                )
            } else if (reportReasons.isNotEmpty()) {

                analyzeListener?.onAdAnalyzed(
                    AdAnalysisResult.INCIDENT_REPORT,
                    incidentData
                )
            }
        }
    }

    /**
     * The ad context comes from mediatorExtraData rather than from separate arguments.
     */
    fun reportTimeLimit(adNetworkParams: AdNetworkParams) {
        // Checking the sink first avoids building an AdIncidentInfo that nobody would receive.
        if (analyzeListener != null) {
            val adbAdInstanceCtx = buildIncidentInfo(
                adView = adNetworkParams.adView,
                adFormat = adNetworkParams.mediatorExtraData.adFormat,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                adbAdSdk = adNetworkParams.mediatorExtraData.adNetworkSdk,
            )
            analyzeListener?.onAdAnalyzed(
                AdAnalysisResult.TIME_LIMIT_WILL_EXECUTE,
                adbAdInstanceCtx
            )
        }
    }
    fun reportClicksThreshold(adNetworkParams: AdNetworkParams) {
        if (analyzeListener != null) {
            val adbAdInstanceCtx = buildIncidentInfo(
                adView = adNetworkParams.adView,
                adFormat = adNetworkParams.mediatorExtraData.adFormat,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                adbAdSdk = adNetworkParams.mediatorExtraData.adNetworkSdk,
            )
            analyzeListener?.onAdAnalyzed(
                AdAnalysisResult.CLICKS_THRESHOLD_WILL_EXECUTE,
                adbAdInstanceCtx
            )
        }
    }
    private fun buildIncidentInfo(
        adView: Any?,
        adFormat: AdFormat,
        adUnitId: String,
        adbAdSdk: AdSdk
    ): AdIncidentInfo {
        return AdIncidentInfo().apply {
            this.view = adView
            this.adFormat = adFormat
            this.unitId = adUnitId
            this.adNetwork = adbAdSdk
        }
    }

    /**
     * The cache is cleared before the reference is dropped, so it gives up its contents even if
     * something else still holds it.
     */
    fun reset() {
        adListener?.clear()
        adListener = null
        analyzeListener = null
    }
}
