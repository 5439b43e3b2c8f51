/*
 * Sits in front of an existing OnPaidEventListener. It captures that listener from callback,
 * installs itself through initializer, turns each paid event into a revenue JSON, and forwards the
 * event to the captured listener on the main thread. release clears the callbacks, listener and
 * reporter and stops the revenue extractor.
 */
package p.haeg.adapters

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class PaidEventForwarder(
    var callback: (() -> OnPaidEventListener?)?,
    var initializer: ((OnPaidEventListener?) -> Unit)?,
    val scope: CoroutineScope?,
    var reporter: EventBus?,
    private var callbackHolder: RevenueExtractor? = null
) : OnPaidEventListener {

    private var paidListener: OnPaidEventListener? = callback?.invoke()

    init {
        this.initializer?.invoke(this)
    }

    fun notifyVisibility(visible: Boolean) {
        callbackHolder?.emitConsent(visible)
    }

    fun release() {
        callback = null
        initializer = null
        paidListener = null
        reporter = null
        callbackHolder?.stop()
        callbackHolder = null
    }

    override fun onPaidEvent(adValue: AdValue) {
        runCatchingSafe {
            val revenueData = JSONObject().apply {
                // Converts micros to currency units, so 2_500_000 micros becomes 2.5.
                put("revenue", adValue.valueMicros.toDouble() / 1_000_000)
                put("currency", adValue.currencyCode)
                put("precision", adValue.precisionType.toString())
            }

            // Without a callbackHolder, the revenue goes to the reporter as ON_REVENUE_EXTRACTED.
            callbackHolder?.emitRevenue(revenueData) ?: reporter?.publish(
                AdEvent2.ON_REVENUE_EXTRACTED,
                revenueData
            )

            return@runCatchingSafe scope?.launch(Dispatchers.Main) {
                paidListener?.onPaidEvent(adValue)
            }?.invokeOnCompletion {
                // Release only when the revenue went through the reporter.
                if (callbackHolder === null) {
                    // The captured listener is handed back to initializer before release clears
                    // both references.
                    initializer?.invoke(paidListener)
                    release()
                }
            }
        }
    }
}
