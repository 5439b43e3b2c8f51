/*
 * Forwards each ad analysis result to an optional listener and then, for native ads only, removes
 * the analyzed view from AdQualityManager.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

class AnalyzeListenerWrapper(
    private val delegate: AHAnalyzeListener?
) : AHAnalyzeListener {

    override fun onAdAnalyzed(result: AdAnalysisResult, info: AdIncidentInfo) {
        // The delegate is told first, so it sees the result before a native view is removed; a
        // null delegate only skips the forwarding.
        delegate?.onAdAnalyzed(result, info)
        handleNativeAd(info.adFormat, info.view)
    }

    private fun handleNativeAd(adFormat: AdFormat?, view: Any?) {
        when (adFormat) {
            AdFormat.NATIVE -> {
                AdQualityManager.removeAd(view, AdFormat.NATIVE)
            }
            else -> {
            }
        }
    }

}
