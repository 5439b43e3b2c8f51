package p.haeg.adapters

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener

/**
 * One ad's verdict reports (verified, not verified, flagged): each goes to every AdEventReporter
 * added. A flag carries whether the ad was shown; a newly loaded ad counts as not shown again.
 */
class ImpressionTracker {

    private val reporters = mutableListOf<AdEventReporter>()
    private var shown = false

    /** The reporter the force-close hooks report to: the one added last. */
    val adEventReporter: AdEventReporter?
        get() = reporters.lastOrNull()

    fun addListener(reporter: AdEventReporter) {
        reporters.add(reporter)
    }

    fun isTrackingEnabled(): Boolean = reporters.isNotEmpty()

    /** What AdNetworkParams.hasCallbacks asks for: the reporter of the ad being verified, null while none is added. */
    fun getAd(): AdEventReporter? = adEventReporter

    fun markLoaded() {
        shown = false
    }

    fun markShown() {
        shown = true
    }

    fun onAdVerified(adView: Any?, adFormat: AdFormat, adSdk: AdSdk, adUnitId: String?, listener: AHListener?) {
        reporters.forEach { it.reportVerified(adView, adFormat, adSdk, adUnitId ?: "") }
    }

    fun onAdNotVerified(
        adView: Any?,
        adFormat: AdFormat,
        adSdk: AdSdk,
        adUnitId: String?,
        reason: DirectMediationAdNotVerifyReason,
        listener: AHListener?
    ) {
        reporters.forEach { it.reportNotVerified(adView, adFormat, reason, adSdk, adUnitId ?: "") }
    }

    fun onAdFlagged(
        adView: Any?,
        adFormat: AdFormat,
        adSdk: AdSdk,
        creativeId: String?,
        adUnitId: String?,
        listener: AHListener?,
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        extra1: String?,
        extra2: String?
    ) {
        reporters.forEach {
            it.reportIncident(adView, adFormat, adSdk, creativeId, adUnitId ?: "", blockReasons, reportReasons,
                extra1, extra2, shown, shown)
        }
    }

    fun clear() {
        reporters.forEach { it.reset() }
        reporters.clear()
        shown = false
    }
}
