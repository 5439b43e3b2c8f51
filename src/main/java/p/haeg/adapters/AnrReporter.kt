/*
 * Classifies and logs ANR stack traces. startMonitoring hands reportAnr to the trace extractor,
 * but only while the app is in the foreground. reportAnrStack drops traces whose main thread is
 * runnable, adds the ad references in front, and logs the result as an SDK or app ANR.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.CoroutineDispatcher

fun reportAnr(trace: String, platform: String = "ANR") {
    reportAnrStack(trace, platform)
}

fun startMonitoring(taskDispatcher: CoroutineDispatcher) {
    try {
        MibeFen.getContext()?.let {
            if (ForegroundActivityManager.isAppInForeground()) {
                AnrTraceExtractor.extractAnrTrace(it, taskDispatcher, ::reportAnr)
            }
        }
    } catch (ex: Exception) {
        SdkLogger.logException(ex)
    }
}

fun reportAnrStack(trace: String, platform: String) {
    val halfPlace = 2
    val endIdentifier = ")"

    // Separate the thread header from the rest of the trace
    val splitValue = trace.split(endIdentifier, limit = halfPlace)

    if (splitValue.size > 1 && !splitValue[0].contains("state = RUNNABLE") && !splitValue[0].contains(
            "tid=1 Runnable"
        )
    ) {
        val traceLog =
            AdQualityManager.let {
                if (it.adapterManager.isMediationIntegrated()) {
                    "${it.adapterManager.directMediationAdReferences}\n\n${trace}"
                } else {
                    "${it.adRegistry}\n\n${trace}"
                }
            }
        // A trace that mentions the SDK's own package prefixes after the header counts as an SDK
        // ANR.
        if (splitValue[1].contains("p.haeg.w") || splitValue[1].contains(
                "com.mibefen"
            )
        ) {
            AdLogger.log(ErrorCode.SDK_ANR, platform, traceLog)
        } else {
            AdLogger.log(ErrorCode.APP_ANR, platform, traceLog)
        }
    }
}
