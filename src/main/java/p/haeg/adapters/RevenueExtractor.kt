/*
 * Publishes extracted revenue on the event bus once both a consent value and a revenue object have
 * arrived. Callers push values with emitConsent and emitRevenue. A loop started at construction
 * pairs the values and publishes the revenue part, until stop cancels it and drops the scope and
 * listener.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class RevenueExtractor(
    private var scope: CoroutineScope?,
    private var listener: EventBus?
) {
    private var collectJob: Job? = null

    /**
     * Replay is 0 and the buffer holds one value with DROP_OLDEST, so tryEmit never fails, a newer
     * value replaces an unconsumed one, and values emitted while the loop is not subscribed are
     * not kept.
     */
    private val revenueFlow = MutableSharedFlow<Boolean>(0, 1, BufferOverflow.DROP_OLDEST)
    private val revenueEvents = MutableSharedFlow<JSONObject>(0, 1, BufferOverflow.DROP_OLDEST)

    init {
        startCollecting()
    }


    fun emitConsent(consent: Boolean) {
        revenueFlow.tryEmit(consent)
    }


    fun emitRevenue(revenue: JSONObject) {
        revenueEvents.tryEmit(revenue)
    }

    private fun startCollecting() {
        collectJob = scope?.launch {
            // Each pass subscribes afresh; first() waits until both flows have emitted during that
            // subscription, takes one pair and unsubscribes.
            while (isActive) {
                val pair =
                    revenueFlow
                        .combine(revenueEvents) { consent, revenue ->
                            Pair(consent, revenue)
                        }
                        .first()
                // Stops a pair that was taken just before cancellation from being published.
                ensureActive()
                listener?.publish(
                    AdEvent2.ON_REVENUE_EXTRACTED,
                    pair.second
                )
            }
        }
    }

    fun stop() {
        // Afterwards, emit calls still succeed, but nothing collects or publishes them.
        collectJob?.cancel()
        collectJob = null
        listener = null
        scope = null
    }
}
