package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class InterstitialAdLoader(
    adConfig: EventBus?,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
    onDone: (() -> Any?)?
) : AdSessionLifecycle(adConfig, coroutineScope, mediation, adNetwork, AdFormat.INTERSTITIAL, classNameList, onDone) {

    /**
     * Returns the created action only when the network has a positive refresh interval; otherwise
     * it returns null.
     */
    override fun create(onDoneCallback: () -> Unit): BaseAdAction? {
        val create = super.create(onDoneCallback)
        if (create != null) {
            val eventMapForSdk = AdQualityManager.instance.eventTracker.refreshMillisMap
            val refreshMillis = eventMapForSdk?.get(adNetwork)?.toLong() ?: 0L

            // When the interstitial time limit is switched on, no minimum delay applies.
            val delay = if (AdQualityManager.isFormatEnabled(AdFormat.INTERSTITIAL)) {
                0L
            } else {
                configuration.minDelayMillis
            }

            if (refreshMillis > 0L) {
                // Uses the larger of the two values, e.g. a refresh of 30000 ms and a delay of
                // 5000 ms give 30000 ms, kept in seconds (30).
                publisherTimeoutSeconds = TimeUnit.MILLISECONDS.toSeconds(max(refreshMillis, delay))
                if (publisherTimeoutSeconds > 0) return create
            }
        }
        return null
    }
}
